/*
 * Click handler for the share-invite-code view. It records an analytics click, then opens a share
 * dialog that closes on an outside touch, filled from the ShareInfo kept in the clicked view's
 * tag.
 */
package cn.jaldetor.vip.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShareCodeClickListener implements View.OnClickListener {

    final VIPShareCodeActivity activity;

    ShareCodeClickListener(VIPShareCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // VIPShareCodeActivity.onShareInfoLoaded puts the share invite content into this tag, and
        // that content can be null.
        ShareInfo info = (ShareInfo)v.getTag();
        AnalyticsEvents.trackClickVipShare(activity.context);
        // The click is tracked even when there is no share data; only the dialog is skipped.
        if (info != null) {
            ShareDialog dialog = new ShareDialog(activity, true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setShareData(info.title, info.content, info.image_url,
                    info.wx_url, info.friend_url, info.sina_url);
            dialog.show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
