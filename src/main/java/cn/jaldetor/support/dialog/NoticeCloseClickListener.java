/*
 * Close-button handler of CenterNoticeDialog; it dismisses the inner platform dialog directly,
 * without the wrapper's check on whether the activity is finishing.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NoticeCloseClickListener implements View.OnClickListener {

    final CenterNoticeDialog dialog;

    NoticeCloseClickListener(CenterNoticeDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.dialog.dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }
}
