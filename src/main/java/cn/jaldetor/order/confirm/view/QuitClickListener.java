/*
 * Closes the order confirmation screen. It records a "quit" answer with the analytics tracker,
 * then finishes the activity. The tracking call comes first and passes the activity as its
 * context, so it has to stay ahead of finish().
 */
package cn.jaldetor.order.confirm.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 退出确认页
 */

class QuitClickListener implements View.OnClickListener {

    final OrderConfirmActivity activity;

    QuitClickListener(OrderConfirmActivity orderConfirmActivity) {
        activity = orderConfirmActivity;
    }

    @Override
    public void onClick(View button) {
        NBSEventTraceEngine.onClickEventEnter(button, this);
        // 统计点击行为
        AnalyticsEvents.trackReturnConfirmation(activity, "quit");
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
