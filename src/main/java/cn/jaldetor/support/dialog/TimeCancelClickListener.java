/*
 * Closes the time selection dialog without calling its listener, so the caller receives no
 * selection; the trace engine calls bracket the handler.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TimeCancelClickListener implements View.OnClickListener {


    final TimeSelectDialog dialog;


    TimeCancelClickListener(TimeSelectDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
