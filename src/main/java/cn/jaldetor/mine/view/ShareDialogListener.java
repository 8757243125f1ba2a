/*
 * Share dialog callbacks: records a share event against the hosting H5 activity and dismisses the
 * dialog on cancel.
 */
package cn.jaldetor.mine.view;

import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.support.dialog.ShareDialog;

class ShareDialogListener implements ShareDialog.ShareListener {

    final ShareClickListener parent;
    final ShareDialog dialog;

    ShareDialogListener(ShareClickListener parent, ShareDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onShareTo(int platform) {
        //0 好友 1朋友圈
        String friendName = (platform == 0) ? "wx_friend" : "wx_moments";
        AnalyticsEvents.trackShareWechat(parent.activity, friendName);
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
