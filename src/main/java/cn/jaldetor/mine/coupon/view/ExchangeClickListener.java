/*
 * Confirm button of the exchange success dialog. In picker mode it returns the exchanged coupon to
 * the order screen; otherwise it reloads page 0, which the list callback treats as a fresh load,
 * so the new coupon appears in the replaced list.
 */
package cn.jaldetor.mine.coupon.view;

import android.view.View;

import cn.jaldetor.order.confirm.bean.Coupon;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExchangeClickListener implements View.OnClickListener {

    final CouponActivity activity;
    final Coupon coupon;

    ExchangeClickListener(CouponActivity activity, Coupon coupon) {
        this.activity = activity;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);

        if (activity.presenter.isSelectMode()) {

            activity.returnSelectedCoupon(coupon);

        } else {

            activity.loadPage(0);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
