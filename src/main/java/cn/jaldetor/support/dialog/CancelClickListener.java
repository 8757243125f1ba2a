/*
 * Dismisses the owning share dialog when its cancel button is tapped, then notifies the dialog's
 * share listener, if one is set, through onCancel; the trace engine calls bracket the handler.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CancelClickListener implements View.OnClickListener {


    final ShareDialog dialog;


    CancelClickListener(ShareDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dismiss();
        if (dialog.shareListener!=null) dialog.shareListener.onCancel();
        NBSEventTraceEngine.onClickEventExit();
    }

}
