/*
 * Routes taps on the photo-source menu shown by FillOutRefundFormActivity. The gallery label goes
 * to the presenter's gallery picker and the photo label goes to its camera action. Every tap and
 * the menu's closing are logged under the activity's tag.
 */
package cn.jaldetor.order.refund.view;

import cn.jaldetor.application.R;
import cn.jaldetor.support.dialog.SubMenusView;
import cn.jaldetor.util.log.AppLogger;

/**
 * 显示图片拍照OR相册的弹框的M点击事件监听器
 */
class FillOutRefundMenuListener implements SubMenusView.OnMenuClickListener {

    final FillOutRefundFormActivity refundActivity;

    FillOutRefundMenuListener(FillOutRefundFormActivity refundActivity) {
        this.refundActivity = refundActivity;
    }

    @Override
    public void onMenuItemClick(String label) {
        AppLogger.logInfo(refundActivity.tag, "onSubMenusViewClick label " + label);
        // Labels are matched against fixed literal strings, so any other label is only logged and
        // does nothing. Both branches depend on the activity's presenter field already being set.
        if ("从手机相册选择".equals(label)) {
            refundActivity.presenter.pickFromGallery(refundActivity);
            // overridePendingTransition applies to the activity that was just started, so it must
            // follow pickFromGallery; called anywhere else it would not animate that screen.
            refundActivity.overridePendingTransition(R.anim.anim_activity_translate_in, R.anim.anim_activity_translate_out);
        } else if ("拍照".equals(label)) {
            refundActivity.presenter.takePhoto(refundActivity);
        }
    }

    @Override
    public void onMenuClose() {
        AppLogger.logInfo(refundActivity.tag, "onSubMenusViewClose");
    }
}
