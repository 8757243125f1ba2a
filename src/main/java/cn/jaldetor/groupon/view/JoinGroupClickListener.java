/*
 * Join tap with a login gate. A logged-in user gets an order created on the detail activity and a
 * groupbuy_join event; anyone else is sent to the login screen with argument 1.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.manager.UserManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class JoinGroupClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    JoinGroupClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (UserManager.isLoggedIn()) {
            // The join event is logged only after createOrder returns, and never for users sent to
            // log in.
            activity.createOrder();
            AnalyticsEvents.trackClickGroupbuy(activity.context, "groupbuy_join");
        } else {
            LoginActivity.start(activity, 1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
