/*
 * New-group tap. It logs groupbuy_new, then opens the main screen on the nationwide tab, the same
 * target NationWideTabClickListener uses.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NewGroupClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    NewGroupClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The event is logged before startWithRefresh, so it is recorded even if navigation
        // throws.
        AnalyticsEvents.trackClickGroupbuy(activity.context, "groupbuy_new");
        MainActivity.startWithRefresh(activity, BottomTabEnum.NATION_WIDE.getIndex(), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
