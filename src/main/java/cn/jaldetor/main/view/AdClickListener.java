/*
 * Handles a tap on the ad being shown. Only an ad whose type is MYPAGE or URL (case is ignored)
 * reacts: the tap opens MainActivity, passes the ad to BuyLimitChecker with "advertising" labels,
 * and closes the ad screen.
 */
package cn.jaldetor.main.view;

import android.text.TextUtils;
import android.view.View;

import cn.jaldetor.util.BuyLimitChecker;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AdClickListener implements View.OnClickListener {
    final AdShowActivity activity;

    AdClickListener(AdShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        String type = activity.adBean.getType();
        // A null, empty or different type makes the tap do nothing, and the ad screen stays open.
        if (!TextUtils.isEmpty(type)
                && (type.equalsIgnoreCase("MYPAGE") || type.equalsIgnoreCase("URL"))) {
            MainActivity.start(activity.context);
            BuyLimitChecker.handleAdClick(activity.adBean, activity, "advertising",
                    "advertising");
            activity.finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
