/*
 * When tapped, opens the detail activity's share dialog, logging no analytics event, between the
 * trace engine's enter and exit calls.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class InviteCloseClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    InviteCloseClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.showShareDialog();
        NBSEventTraceEngine.onClickEventExit();
    }
}
