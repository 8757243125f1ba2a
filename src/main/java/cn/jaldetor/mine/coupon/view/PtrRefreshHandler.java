/*
 * Connects pull-to-refresh to the coupon list: a pull is allowed only when the content can be
 * pulled down, and each refresh reloads page 0, which replaces the stored list.
 */
package cn.jaldetor.mine.coupon.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

class PtrRefreshHandler implements PtrHandler {

    final CouponActivity activity;

    PtrRefreshHandler(CouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 刷新
        activity.loadPage(0);
    }
}
