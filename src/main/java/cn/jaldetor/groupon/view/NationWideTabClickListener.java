/*
 * Opens the main screen on the nationwide bottom tab from the detail activity, with the refresh
 * flag false and no analytics event.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NationWideTabClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    NationWideTabClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The tab index comes from BottomTabEnum, so the target follows that enum's mapping.
        MainActivity.startWithRefresh(activity, BottomTabEnum.NATION_WIDE.getIndex(), false);
        NBSEventTraceEngine.onClickEventExit();
    }
}
