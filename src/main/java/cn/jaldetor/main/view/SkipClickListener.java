/*
 * Skip button on the ad screen: it cancels the countdown and opens MainActivity on the INDEX tab
 * without a refresh.
 */
package cn.jaldetor.main.view;

import android.view.View;

import cn.jaldetor.main.config.BottomTabEnum;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SkipClickListener implements View.OnClickListener {
    final AdShowActivity activity;

    SkipClickListener(AdShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Clearing every pending message stops the countdown from later opening MainActivity a
        // second time.
        activity.handler.removeCallbacksAndMessages(null);
        MainActivity.startWithRefresh(activity, BottomTabEnum.INDEX.getIndex(), false);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
