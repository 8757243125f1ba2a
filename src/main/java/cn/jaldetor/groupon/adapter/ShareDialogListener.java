/*
 * Logs which platform the user picked in a groupon share dialog. Codes 0, 1 and 2 are tracked as
 * wechat, moments and sinaweibo through AnalyticsEvents with the adapter's activity. Other codes,
 * and cancelling, record nothing.
 */
package cn.jaldetor.groupon.adapter;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.support.dialog.ShareDialog;

class ShareDialogListener implements ShareDialog.ShareListener {
    final MyGrouponListAdapter adapter;

    ShareDialogListener(MyGrouponListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onShareTo(int platform) {
        if (platform == 0) {
            AnalyticsEvents.trackGroupbuyShare(adapter.activity, "wechat");
        } else if (platform == 1) {
            AnalyticsEvents.trackGroupbuyShare(adapter.activity, "moments");
        } else if (platform == 2) {
            AnalyticsEvents.trackGroupbuyShare(adapter.activity, "sinaweibo");
        }
    }
}
