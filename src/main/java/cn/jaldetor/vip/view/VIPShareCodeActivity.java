/*
 * Screen that shows the user's invitation code and VIP growth details. onCreate reads an optional
 * VipInfo and a popup flag from the intent and finds the text views. It then either renders the
 * passed VipInfo at once or has ShareInvitePresenter load one, with this activity as the callback.
 * onShareInfoLoaded fills the views and wires the share button, and destroying the screen posts a
 * switch to the index tab.
 */
package cn.jaldetor.vip.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.main.bean.SwitchTabSignal;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.manager.PopupManager;
import cn.jaldetor.mine.bean.VipProgress;
import cn.jaldetor.modelsupport.event.EventVipResData;
import cn.jaldetor.vip.api.ShareInvitePresenter;
import cn.jaldetor.vip.bean.InvitationTips;

import de.greenrobot.event.EventBus;

/**
 * 邀请码
 */
public class VIPShareCodeActivity extends BaseFragmentActivity implements ShareInvitePresenter.ShareInviteCallback {

    private TextView headerText;
    private TextView shareInviteCodeView;
    private TextView contentText;
    private TextView subTitleText;
    private TextView inviteCodeText;
    private TextView vipTitleText;
    private TextView vipDiscountText;
    private TextView vipSubtitleText;
    private TextView vipEndTimeText;
    private TextView vipIncomeTitleText;
    private EventVipResData.VipInfo vipInfo;

    private ShareInvitePresenter presenter;
    private boolean showPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_invite_layout);
        showPopup = getIntent().getBooleanExtra("isShowPopup", false);
        // When the caller already has the VIP data, it arrives here and no request is made.
        vipInfo = (EventVipResData.VipInfo) getIntent().getParcelableExtra("vipInfo");
        // initViews has to run before loadData, because a VipInfo from the intent is rendered
        // straight away and needs the views already found.
        initViews();
        loadData();
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterTxt("分享邀请码");
        titleBar.setCenterVisibility(View.VISIBLE);
        headerText = (TextView) findViewById(R.id.invitation_header);
        shareInviteCodeView = (TextView) findViewById(R.id.shareInviteCode);
        contentText = (TextView) findViewById(R.id.content);
        subTitleText = (TextView) findViewById(R.id.subTitle);
        inviteCodeText = (TextView) findViewById(R.id.invitation_code);

        vipTitleText = (TextView) findViewById(R.id.vip_title);
        vipDiscountText = (TextView) findViewById(R.id.vip_discount);
        vipSubtitleText = (TextView) findViewById(R.id.vip_subtitle);
        vipEndTimeText = (TextView) findViewById(R.id.vip_end_time);
        vipIncomeTitleText = (TextView) findViewById(R.id.vip_income_title);
    }

    private void loadData() {
        if (vipInfo == null) {
            // The presenter is created only on this path and reports back through
            // onShareInfoLoaded.
            presenter = new ShareInvitePresenter(this);
            presenter.loadShareInfo();
        } else {
            onShareInfoLoaded(vipInfo);
        }
    }

    @Override
    public void onShareInfoLoaded(EventVipResData.VipInfo vipInfo) {
        if (showPopup) {
            VipProgress vipProgress = vipInfo.getVip_progress();
            // The popup shows only when the caller asked for it and the current order count equals
            // the VIP order count; for example, 5 of 5 shows it and 4 of 5 does not. This path
            // expects getVip_progress to be non-null.
            if (vipProgress.getCurrent_order_num() == vipProgress.getVip_order_num()) {
                PopupManager.getInstance().showPopup(this, false);
            }
        }
        InvitationTips invitationTips = vipInfo.getInvitation_tips();
        // Header, code, content and growth texts are filled only when invitation tips exist;
        // growth info is read only inside this branch, so it stays blank without tips even when it
        // is present.
        if (invitationTips != null) {
            headerText.setText(invitationTips.getHeader());
            inviteCodeText.setText(invitationTips.getInvite_code());
            contentText.setText(invitationTips.getContent());
            subTitleText.setText(invitationTips.getTitle());
            EventVipResData.GroupInfo groupInfo = vipInfo.getGrowth_info();
            if (groupInfo != null) {
                vipTitleText.setText(groupInfo.getTitle());
                vipDiscountText.setText(groupInfo.getGrowth_discount());
                vipSubtitleText.setText(groupInfo.getContent());
                vipEndTimeText.setText(groupInfo.getEnd_time());
            }
        }
        // The share content is stored as the tag so ShareCodeClickListener reads it at click time;
        // each load sets a new listener.
        shareInviteCodeView.setTag(vipInfo.getShare_invite_content());
        shareInviteCodeView.setOnClickListener(new ShareCodeClickListener(this));
        vipIncomeTitleText.setText(vipInfo.getInvitor_profit());
    }

    @Override
    protected void onDestroy() {
        // The tab-switch signal is posted before super.onDestroy, each time the activity is
        // destroyed.
        EventBus.getDefault().post(new SwitchTabSignal(BottomTabEnum.INDEX.getIndex()));
        super.onDestroy();
    }
}
