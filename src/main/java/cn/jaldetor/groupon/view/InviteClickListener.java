/*
 * Invite tap on the detail screen. It opens the share dialog, then logs a groupbuy_invite click,
 * with the trace calls wrapping both steps.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class InviteClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    InviteClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The dialog is shown before the event is logged, so the click is recorded once the dialog
        // call returns.
        activity.showShareDialog();
        AnalyticsEvents.trackClickGroupbuy(activity.context, "groupbuy_invite");
        NBSEventTraceEngine.onClickEventExit();
    }
}
