/*
 * Click handler that closes the customer-service web view activity it was built with by calling
 * its finish().
 */
package cn.jaldetor.mine.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CloseClickListener implements View.OnClickListener {

    final KefuWebViewActivity activity;

    CloseClickListener(KefuWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
