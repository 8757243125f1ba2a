/*
 * Records a "go_on" answer to the return-confirmation prompt through the analytics tracker,
 * between the trace engine's click enter and exit hooks. Unlike the quit listener, it leaves the
 * activity open.
 */
package cn.jaldetor.order.confirm.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class GoOnClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    GoOnClickListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    @Override
    public void onClick(View button) {
        NBSEventTraceEngine.onClickEventEnter(button, this);
        // 统计点击行为
        AnalyticsEvents.trackReturnConfirmation(activity, "go_on");
        NBSEventTraceEngine.onClickEventExit();
    }
}
