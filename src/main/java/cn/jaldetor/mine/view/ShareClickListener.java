/*
 * Opens a share dialog filled with the H5 page's share data, with a listener that logs the chosen
 * target and closes the dialog on cancel.
 */
package cn.jaldetor.mine.view;

import android.view.View;

import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareClickListener implements View.OnClickListener {
    final JaldeTorH5Activity activity;

    ShareClickListener(JaldeTorH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ShareDialog dialog = new ShareDialog(activity, true);
        // Reads shareInfo fields directly; this listener is only attached when shareInfo was
        // non-null at setup.
        dialog.setShareData(activity.shareInfo.title, activity.shareInfo.content, activity.shareInfo.image_url, activity.shareInfo.wx_url, activity.shareInfo.friend_url, activity.shareInfo.sina_url);
        dialog.setShareListener(new ShareDialogListener(this, dialog));
        dialog.show();
        NBSEventTraceEngine.onClickEventExit();
    }
}
