/*
 * Opens the share dialog on the promotion page, filled from the activity's shareInfo field at
 * click time.
 */
package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Title share button of the promotion page, shown only when sharing is enabled.
 */
class ShareEnabledClickListener implements View.OnClickListener {

    final JaldeTorPromotionActivity activity;

    ShareEnabledClickListener(JaldeTorPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // While shareInfo is null the tap does nothing. Unlike the event page's listener, no
        // analytics event is logged here.
        if (activity.shareInfo != null) {
            // A new dialog is created per tap, and the true argument is passed as on the event
            // page.
            ShareDialog dialog = new ShareDialog(activity, true);
            dialog.setShareData(activity.shareInfo.title, activity.shareInfo.content, activity.shareInfo.image_url,
                    activity.shareInfo.wx_url, activity.shareInfo.friend_url, activity.shareInfo.sina_url);
            dialog.show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
