/*
 * When the share dialog is dismissed, logs a close coupon event unless the user left through the
 * mall link, which IndexTabClickListener records in navigatedToMall.
 */
package cn.jaldetor.groupon.view;

import android.content.DialogInterface;

import cn.jaldetor.home.tracking.AnalyticsEvents;

class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    final GrouponDetailActivity activity;

    ShareDialogDismissListener(GrouponDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.navigatedToMall) {
            AnalyticsEvents.trackSendCoupon(activity.context, "close");
        }
    }
}
