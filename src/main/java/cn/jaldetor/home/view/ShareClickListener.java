/*
 * Opens the share dialog for the H5 event page from the title button. The share info and share URL
 * are read from the activity's presenter each time, so the latest values are used.
 */
package cn.jaldetor.home.view;

import android.view.View;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.support.dialog.ShareDialog;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Title share button of the H5 event page: the share dialog with the page's share info.
 */
class ShareClickListener implements View.OnClickListener {

    final JaldeTorEventActivity activity;

    ShareClickListener(JaldeTorEventActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        ShareInfo info = activity.presenter.getShareInfo();
        // Share info is null until the page has supplied it; until then a tap does nothing and
        // logs nothing.
        if (info != null) {
            // Logged as an "open" share event with the page's share URL before the dialog appears.
            AnalyticsEvents.trackSharePromotion(activity, "open", activity.presenter.getShareUrl());
            ShareDialog dialog = new ShareDialog(activity, true);
            dialog.setShareData(info.title, info.content, info.image_url, info.wx_url, info.friend_url, info.sina_url);
            dialog.show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
