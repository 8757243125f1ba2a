/*
 * On tap, shares the dialog's web page to WeChat Moments (scene 1), which also closes the dialog,
 * then tells the share listener, if set, through onShareTo(1).
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MomentsClickListener implements View.OnClickListener {


    final ShareDialog dialog;


    MomentsClickListener(ShareDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.shareTo(1);
        if (dialog.shareListener!=null) dialog.shareListener.onShareTo(1);
        NBSEventTraceEngine.onClickEventExit();
    }

}
