package cn.jaldetor.manager;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.modelsupport.event.EventVipResData;
import cn.jaldetor.vip.api.ShareInvitePresenter;

/**
 * 会员弹窗: once the user has become a member, a popup congratulates them and offers the home page
 * or inviting friends (with the share content the server gives for the user).
 */
public class PopupManager implements ShareInvitePresenter.ShareInviteCallback {

    private static PopupManager instance;

    Activity activity;
    private boolean cancelable;
    private Dialog dialog;

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /** Loads the user's invite share content, then shows the popup over the activity. */
    public void showPopup(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
        new ShareInvitePresenter(this).loadShareInfo();
    }

    @Override
    public void onShareInfoLoaded(EventVipResData.VipInfo info) {
        if (activity == null || activity.isFinishing() || info == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(activity, R.style.my_dialog);
        dialog.setContentView(R.layout.dialog_vip_popup);
        dialog.setCancelable(cancelable);
        if (info.getInvitation_tips() != null) {
            ((TextView) dialog.findViewById(R.id.tv_vip_popup_content)).setText(info.getInvitation_tips().getContent());
        }
        dialog.findViewById(R.id.tv_vip_popup_index).setOnClickListener(new IndexTabClickListener(this));
        ShareInviteClickListener shareListener = new ShareInviteClickListener();
        shareListener.popupManager = this;
        shareListener.vipInfo = info;
        dialog.findViewById(R.id.tv_vip_popup_share).setOnClickListener(shareListener);
        dialog.show();
    }
}
