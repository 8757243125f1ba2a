/*
 * Closes the owning SubscriptionDialog when the view this listener is attached to is tapped; the
 * trace engine calls bracket the handler.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SubscriptionCloseListener implements View.OnClickListener {


    final SubscriptionDialog dialog;


    SubscriptionCloseListener(SubscriptionDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
