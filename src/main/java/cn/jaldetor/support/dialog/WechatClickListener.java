/*
 * On tap, shares the dialog's web page to a WeChat chat (scene 0), which also closes the dialog,
 * then reports onShareTo(0) to the share listener when one is set.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WechatClickListener implements View.OnClickListener {


    final ShareDialog dialog;


    WechatClickListener(ShareDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.shareTo(0);
        if (dialog.shareListener!=null) dialog.shareListener.onShareTo(0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
