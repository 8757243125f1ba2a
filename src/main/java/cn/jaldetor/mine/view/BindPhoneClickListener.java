/*
 * Click handler that opens the phone-binding screen, started from the context of the account and
 * safety activity it holds; click tracing brackets the call.
 */
package cn.jaldetor.mine.view;

import android.view.View;

import cn.jaldetor.login.BindingPhoneNumActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class BindPhoneClickListener implements View.OnClickListener{

    final AccountAndSafetyActivity activity;

    BindPhoneClickListener(AccountAndSafetyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        BindingPhoneNumActivity.start(activity.context);
        NBSEventTraceEngine.onClickEventExit();
    }
}
