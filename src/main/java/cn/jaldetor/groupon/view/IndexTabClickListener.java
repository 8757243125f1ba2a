/*
 * Takes the user from the detail screen to the main screen's index tab with the refresh flag
 * false, logs a goto_mall coupon event and flags the activity as sent to the mall.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class IndexTabClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    IndexTabClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        MainActivity.startWithRefresh(activity, BottomTabEnum.INDEX.getIndex(), false);
        AnalyticsEvents.trackSendCoupon(activity.context, "goto_mall");
        // ShareDialogDismissListener reads this flag and skips its close event when it is set.
        activity.navigatedToMall = true;
        NBSEventTraceEngine.onClickEventExit();
    }
}
