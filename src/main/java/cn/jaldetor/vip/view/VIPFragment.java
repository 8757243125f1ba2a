/*
 * Runs the VIP tab screen: it checks login, loads the VIP detail and then the store cards, and
 * fills the invitation, share and recharge views from them. loadVipData is the reload path for the
 * first view, refresh, login success, recharge success and a phone-binding event of type 1.
 * VipDetailPresenter answers in onDetailLoaded, which asks StoreInfoPresenter for cards;
 * onStoreInfoLoaded then fills rechargeLayout and is the only place that shows the content state.
 * Card clicks start RechargePasswordPresenter, which calls back into the RechargeFlowView methods
 * here.
 */
package cn.jaldetor.vip.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseTitleBarFragment;
import cn.jaldetor.base.LoginCallback;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.login.BindingPhoneNumActivity;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.widget.RechargeLayout;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.payment.pwd.view.BindPayPhoneActivity;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.payment.recharge.presenter.RechargePasswordPresenter;
import cn.jaldetor.payment.recharge.view.RechargeActivity;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.vip.api.StoreInfoPresenter;
import cn.jaldetor.vip.api.VipDetailPresenter;
import cn.jaldetor.vip.bean.InvitationInfo;
import cn.jaldetor.vip.bean.StoreInfo;
import cn.jaldetor.vip.bean.VIPTabInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Stack;

public class VIPFragment extends BaseTitleBarFragment implements View.OnClickListener,
        LoginCallback, MultiStateLayout.OnLoginListener, MultiStateLayout.OnRefreshListener,
        RechargeLayout.RechargeClickListener, RechargePasswordPresenter.RechargeFlowView,
        StoreInfoPresenter.StoreInfoCallback, VipDetailPresenter.VipDetailCallback,
        ShareCodeView {

    private LayoutInflater inflater;

    private MultiStateLayout multiStateLayout;
    private RechargeLayout rechargeLayout;
    private TextView activeTitleView;
    private TextView rulesDetailView;
    private ImageView bottomBanner,topBanner;
    private TextView incomeInfoView;
    private TextView rechargeTitleView;
    private TextView shareMomentsView;
    private TextView shareWechatView;
    private TextView shareSinaView;

    private VipDetailPresenter vipInfoPresenter;
    /**
     * Loads the store cards for rechargeLayout; it is cancelled in onDestroy together with
     * vipInfoPresenter.
     */
    private StoreInfoPresenter invitationPresenter;
    private Stack<View> viewStack;
    /**
     * Drives the recharge flow through the RechargeFlowView callbacks below and receives every
     * onActivityResult forwarded from this fragment.
     */
    private RechargePasswordPresenter rechargePresenter;

    public static VIPFragment newInstance() {
        VIPFragment vipFragment = new VIPFragment();
        return vipFragment;
    }

    /**
     * Presenters are created here, before any view exists, so loadVipData can use them as soon as
     * onViewCreated runs; each takes this fragment as its callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vipInfoPresenter = new VipDetailPresenter(this);
        invitationPresenter = new StoreInfoPresenter(this);
        viewStack = new Stack<>();
        rechargePresenter = new RechargePasswordPresenter(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        inflater = layoutInflater;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleBarVisible(true);
        setTitle("会员");
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_vip;
    }

    /**
     * All view lookups and listeners must be in place before loadVipData, because the callbacks it
     * triggers write into these views. The isRegistered check prevents a second EventBus
     * registration when the view is rebuilt while the fragment lives on, and onDestroyView undoes
     * it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        multiStateLayout = (MultiStateLayout) view.findViewById(R.id.multi_state_layout);
        rechargeLayout = (RechargeLayout) view.findViewById(R.id.cv_mine_recharge);
        bottomBanner = (ImageView) view.findViewById(R.id.vipBottomBanner);
        topBanner = (ImageView) view.findViewById(R.id.vipTopBanner);
        rulesDetailView = (TextView) view.findViewById(R.id.v_rules_detail);
        incomeInfoView = (TextView) view.findViewById(R.id.incomeInfo);
        shareMomentsView = (TextView) view.findViewById(R.id.v_share_wechat_moments);
        shareWechatView = (TextView) view.findViewById(R.id.v_share_wechat);
        shareSinaView = (TextView) view.findViewById(R.id.v_share_sina);
        activeTitleView = (TextView) view.findViewById(R.id.tv_mine_active_title);
        rechargeTitleView = (TextView) view.findViewById(R.id.tv_mine_recharge_title);
        multiStateLayout.setOnLoginListener(this);
        multiStateLayout.setOnRefreshListener(this);
        rechargeLayout.setOnRechargeClickListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadVipData();
    }

    /**
     * Without a logged-in user it shows the not-logged-in state and opens LoginActivity; otherwise
     * it asks VipDetailPresenter for the detail, which arrives in onDetailLoaded.
     */
    public void loadVipData() {
        if (!UserManager.isLoggedIn()) {
            multiStateLayout.showNotLogin();
            LoginActivity.start(getActivity(), 1);
        } else {
            vipInfoPresenter.loadDetail();
        }
    }

    @Override
    public void onDetailLoaded(VIPTabInfo vipInfo) {
        // The store request goes out before the invitation texts are set. onStoreInfoLoaded reads
        // the recharge title as it is when that callback runs, so it gets balance_content only if
        // the cards arrive after this method returns.
        invitationPresenter.loadStoreInfo();
        final InvitationInfo invitationInfo = vipInfo.getInvitation_info();
        // With no invitation section, none of the views below change, so they keep whatever a
        // previous load put there.
        if (invitationInfo!=null){
            String balanceText = invitationInfo.getBalance_content();
            if (!TextUtils.isEmpty(balanceText)){
                rechargeTitleView.setText(balanceText);
            }

            final String rulesText = invitationInfo.getInvite_text();
            if (!TextUtils.isEmpty(rulesText)){
                activeTitleView.setText(rulesText);
                // Rebuilt on each load with non-empty rules text, replacing the previous listener
                // and its older InvitationInfo.
                InviteIntroClickListener invite = new InviteIntroClickListener(this,rulesText,invitationInfo);
                rulesDetailView.setOnClickListener(invite);
            }

            String bottomBannerUrl = invitationInfo.getInvite_img();
            if (!TextUtils.isEmpty(bottomBannerUrl)){
                ImageLoader.loadDefaultImage(context, bottomBannerUrl, bottomBanner);
            }


            ShareInfo shareInfo = invitationInfo.getShare_invite_content();
            // Listeners are only added here, never removed, so a response without share content
            // leaves the buttons wired to the previous ShareInfo.
            if (null != shareInfo){
                shareWechatView.setOnClickListener(new WeChatShareClickListener(this, shareInfo));
                shareMomentsView.setOnClickListener(new WeChatMomentsShareClickListener(this, shareInfo));
                shareSinaView.setOnClickListener(new WeiboShareClickListener(this, shareInfo));
            }

            InvitationInfo.InvitationDetail invitationDetail = invitationInfo.getInvitationDetail();
            // The detail serves only as a switch: the text comes from VIPTabInfo.invited_desc, and
            // an empty one is replaced by a fixed zero-count message.
            if (invitationDetail != null) {
                String invitedDesc = vipInfo.getInvited_desc();
                if (!TextUtils.isEmpty(invitedDesc)){
                    incomeInfoView.setText(invitedDesc);
                }else{
                    incomeInfoView.setText("已成功邀请0人，累计获得收益0元");
                }
            }

        }
    }

    /**
     * Any failure routed here swaps the page for the error state; the layout's refresh listener
     * then calls loadVipData again.
     */
    @Override
    public void onLoadFailed(String errMsg) {
        multiStateLayout.showError();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Cancels the detail and store presenters; rechargePresenter is not cancelled here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != vipInfoPresenter) {
            vipInfoPresenter.cancel();
        }
        if (null != invitationPresenter) {
            invitationPresenter.cancel();
        }
    }

    /**
     * Passes the current recharge title text along with the cards, then switches the layout to
     * content.
     */
    @Override
    public void onStoreInfoLoaded(List<StoreInfo> cards) {
        rechargeLayout.showRecharges(rechargeTitleView.getText().toString(),cards);
        multiStateLayout.showContent();
    }

    /**
     * Forwarded so the recharge presenter sees results of activities started from this fragment,
     * including RechargeActivity in startRecharge.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        rechargePresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paired with the registration in onViewCreated, so events stop arriving once the views are
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLogin() {
        LoginActivity.start(getActivity(), 1);
    }

    @Override
    public void onRefresh() {
        loadVipData();
    }

    @Override
    public StoreInfo getSelectedStore() {
        return rechargeLayout.getCurrentRechargeCard();
    }

    /**
     * Reloads the whole page so the balance and cards reflect the finished recharge.
     */
    @Override
    public void onRechargeSuccess() {
        loadVipData();
    }

    /**
     * Opens BindPayPhoneActivity from this fragment; the presenter decides when this is called.
     */
    @Override
    public void refreshBalance() {
        BindPayPhoneActivity.startFromFragment(this);
    }

    /**
     * The fixed source string vip goes along with the card, and the result comes back through
     * onActivityResult.
     */
    @Override
    public void startRecharge(RechargeCard rechargeCard) {
        RechargeActivity.startForResultFromFragment(this, rechargeCard, "vip");
    }

    @Override
    public void onNetworkError() {
        multiStateLayout.showError();
    }

    /**
     * Sets the unbound-phone error layout on multiStateLayout first, then changes the layout's
     * state.
     */
    @Override
    public void showError() {
        multiStateLayout.setErrorViewResId(R.layout.layout_page_not_bind_phone_error);
        multiStateLayout.setViewState(1);
    }

    /**
     * Type 1 reloads through onRefresh and type 2 shows the unbound-phone error; null or any other
     * type is ignored after logging.
     */
    @Subscribe
    public void onHandleEvent(BindingPhoneNumActivity.BindingPhoneEvent bindingInfo) {
        AppLogger.logInfo(tag, "handlerPhoneBindResEvent...bindingInfo:" + bindingInfo);
        if (bindingInfo == null) {
            return;
        }
        switch (bindingInfo.getType()) {
            case 1:
                onRefresh();
                break;
            case 2:
                showError();
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        loadVipData();
    }

    /**
     * Cancelling login returns the page to the not-logged-in state without a reload.
     */
    @Override
    public void onLoginCancel() {
        multiStateLayout.showNotLogin();
    }

    /**
     * A missing card, or one with an empty internal_id, only shows a retry toast. Otherwise the
     * presenter starts its preparation and the click is tracked with the card price as a string,
     * for example 100 becomes "100". The card itself is not passed on; getSelectedStore exposes
     * the current choice.
     */
    @Override
    public void onRechargeCardClick(RechargeCard item) {
        if (item == null || FormatUtils.isEmptyText(item.internal_id)) {
            ScreenUtils.showToast("网络状态不好，请重试");
        } else {
            rechargePresenter.onPrepare();
            AnalyticsEvents.trackClickStore(getContext(), String.valueOf(item.card_price));
        }
    }
}
