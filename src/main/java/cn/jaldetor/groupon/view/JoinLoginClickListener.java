/*
 * Same login gate as the join button but with no analytics. The order is created when the user is
 * logged in; otherwise the login screen opens with argument 1.
 */
package cn.jaldetor.groupon.view;

import android.view.View;

import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.manager.UserManager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class JoinLoginClickListener implements View.OnClickListener {
    final GrouponDetailActivity activity;

    JoinLoginClickListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The login state is checked on every tap, so a user who has just logged in can create the
        // order on the next tap.
        if (UserManager.isLoggedIn()) {
            activity.createOrder();
        } else {
            LoginActivity.start(activity, 1);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
