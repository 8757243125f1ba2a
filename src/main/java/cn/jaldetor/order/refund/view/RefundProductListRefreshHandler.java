/*
 * Connects pull-to-refresh on RefundProductListActivity's list to a reload of its data.
 */
package cn.jaldetor.order.refund.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class RefundProductListRefreshHandler implements PtrHandler {
    final RefundProductListActivity activity;

    RefundProductListRefreshHandler(RefundProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's default rule: a pull starts only when the content is scrolled to its
        // top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Each completed pull asks the activity to reload its data.
        activity.loadData();
    }
}
