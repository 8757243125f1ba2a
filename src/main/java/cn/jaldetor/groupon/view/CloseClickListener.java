/*
 * Handles a close tap on the groupon detail screen. It posts a GrouponViewOther event with value 0
 * on the default EventBus, then finishes the activity.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.groupon.bean.GrouponViewOther;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

class CloseClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    CloseClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        EventBus.getDefault().post(new GrouponViewOther(0));
        // finish() comes after the post, so the event is already posted when the screen closes.
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
