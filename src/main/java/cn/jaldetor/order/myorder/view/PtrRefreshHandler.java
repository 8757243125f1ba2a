/*
 * Connects the pull-to-refresh frame to the order list. Whether a pull may start is left to the
 * library's default check, and each refresh requests page 0.
 */
package cn.jaldetor.order.myorder.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class PtrRefreshHandler implements PtrHandler {

    final MyOrderActivity activity;

    PtrRefreshHandler(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Page 0 skips the load-more indicator, and a failed request shows the full-screen error
        // rather than a toast.
        activity.presenter.requestOrders(0);
    }
}
