/*
 * "Mine" tab fragment showing the user header, invite banner, recharge cards, order counters and
 * balance, coupon and points entries. Each visible refresh binds the cached user and asks
 * MineInfoPresenter to load fresh data, which returns through showMineInfo. Entries that need an
 * account send signed-out users to LoginActivity, and taps are also reported to AnalyticsEvents.
 * Recharge taps go to a RechargePasswordPresenter. It calls back through the RechargeFlowView
 * methods (refresh, refreshBalance, startRecharge, getSelectedStore, onRechargeSuccess) and
 * receives this fragment's activity results. Both presenters are created in onCreateView, so every
 * handler here assumes the view has been built.
 */
package cn.jaldetor.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragment;
import cn.jaldetor.base.LoginCallback;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.view.InviteFriendActivity;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.address.view.UserAddressActivity;
import cn.jaldetor.mine.bean.MineInfo;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.mine.presenter.MineInfoPresenter;
import cn.jaldetor.mine.coupon.view.CouponActivity;
import cn.jaldetor.mine.custom.view.CustomerServiceActivity;
import cn.jaldetor.mine.settings.SettingsActivity;
import cn.jaldetor.mine.widget.InviteLayout;
import cn.jaldetor.mine.widget.MineBenefitLayout;
import cn.jaldetor.mine.widget.MineFunGuideHelper;
import cn.jaldetor.mine.widget.MineOrderLayout;
import cn.jaldetor.mine.widget.RechargeLayout;
import cn.jaldetor.mine.widget.UserInfoLayout;
import cn.jaldetor.order.myorder.view.MyOrderActivity;
import cn.jaldetor.payment.pwd.view.BindPayPhoneActivity;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.payment.recharge.presenter.RechargeActivityCallback;
import cn.jaldetor.payment.recharge.presenter.RechargePasswordPresenter;
import cn.jaldetor.payment.recharge.view.MyBalanceActivity;
import cn.jaldetor.payment.recharge.view.RechargeActivity;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.vip.bean.StoreInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @类的功能描述：我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener, LoginCallback, MineView,
        MineBenefitLayout.BenefitMenuClickListener, MineOrderLayout.OrderMenuClickListener,
        RechargeLayout.RechargeClickListener, RechargePasswordPresenter.RechargeFlowView {

    private FrameLayout rootLayout;
    private ScrollView scrollView;
    private UserInfoLayout userInfoLayout;
    private InviteLayout inviteLayout;
    private RechargeLayout rechargeLayout;
    private MineOrderLayout orderLayout;
    private MineBenefitLayout benefitLayout;
    /**
     * Red dot on the settings entry. It is shown until the user opens settings once.
     */
    private View settingRedPoint;

    private MineInfoPresenter mineInfoPresenter;
    /**
     * Typed as RechargeActivityCallback but created as a RechargePasswordPresenter with this
     * fragment as its RechargeFlowView.
     */
    private RechargeActivityCallback rechargePresenter;

    /**
     * Returns the one shared instance held by SingletonHolder. The JVM creates it the first time
     * the holder class is used, so every caller gets the same fragment.
     */
    public static MineFragment ensureProgressDialog() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static MineFragment instance = new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root view's layout params come from the container once
        // the fragment is attached.
        View rootView = inflater.inflate(R.layout.fragment_mine_new, null);
        rootLayout = (FrameLayout) rootView.findViewById(R.id.fl_mine_root_view);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_mine_container);
        userInfoLayout = (UserInfoLayout) rootView.findViewById(R.id.cv_user_info);
        inviteLayout = (InviteLayout) rootView.findViewById(R.id.cv_mine_invite);
        rechargeLayout = (RechargeLayout) rootView.findViewById(R.id.cv_mine_recharge);
        orderLayout = (MineOrderLayout) rootView.findViewById(R.id.cv_mine_order);
        benefitLayout = (MineBenefitLayout) rootView.findViewById(R.id.cv_mine_benefit);

        userInfoLayout.setOnLoginClickListener(this);
        inviteLayout.setOnClickListener(this);
        orderLayout.setOnMenuItemClickListener(this);
        benefitLayout.setOnBenefitMenuClickListener(this);
        rechargeLayout.setOnRechargeClickListener(this);

        rootView.findViewById(R.id.btn_mine_my_addresses).setOnClickListener(this);
        rootView.findViewById(R.id.btn_mine_service_help).setOnClickListener(this);
        rootView.findViewById(R.id.btn_mine_grade).setOnClickListener(this);
        rootView.findViewById(R.id.btn_mine_setting).setOnClickListener(this);
        settingRedPoint = rootView.findViewById(R.id.v_setting_red_point);

        // The dot shows only when the server-side flag is on and the user has not yet clicked it.
        // In every other case it is GONE and takes no space.
        if (UserManager.isShowSettingRedPoint() && !UserManager.isSettingRedPointClicked()) {
            settingRedPoint.setVisibility(View.VISIBLE);
        } else {
            settingRedPoint.setVisibility(View.GONE);
        }

        mineInfoPresenter = new MineInfoPresenter(this);
        rechargePresenter = new RechargePasswordPresenter(this);
        // Clears the benefit figures until showMineInfo supplies real values.
        benefitLayout.reset();
        showGuide(); // 显示内嵌引导图
        return rootView;
    }

    private void showGuide() {
        // The guide runs at most once. The flag is cleared right after the guide is scheduled, so
        // later view creations skip it.
        if (UserManager.isShowMineGuide()) {
            new MineFunGuideHelper.GuideHelperBuilder()
                    .setScrollView(scrollView)
                    .setContainer((ViewGroup) getActivity().getWindow().getDecorView())
                    .addAction(new MineFunGuideHelper.GuideAction(inviteLayout, R.drawable.ic_mine_guide_invite))
                    .addAction(new MineFunGuideHelper.GuideAction(rechargeLayout.getGuideTarget(), R.drawable.ic_mine_guide_recharge))
                    .addAction(new MineFunGuideHelper.GuideAction(orderLayout, R.drawable.ic_mine_guide_order))
                    .addAction(new MineFunGuideHelper.GuideAction(benefitLayout, R.drawable.ic_mine_guide_benifit, R.drawable.btn_mine_guide_sure, true))
                    .build()
                    .scheduleNext();
            UserManager.setShowMineGuide(false);
        }
    }

    /**
     * 获取我的信息
     */
    private void loadMineInfo() {
        mineInfoPresenter.loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Comes from the login button inside UserInfoLayout, which has this fragment as its
            // login click listener.
            case R.id.btn_login:
                LoginActivity.start(getActivity(), 1);
                break;
            case R.id.cv_mine_invite:
                // The invite tap is tracked before the login check, so taps by signed-out users
                // are counted too.
                AnalyticsEvents.trackInvitation(getContext());
                if (!UserManager.isLogin()) {
                    LoginActivity.start(getActivity(), 1);
                } else {
                    InviteFriendActivity.startWithHomeFlag(getActivity(), false, "mine");
                }
                break;
            case R.id.btn_mine_my_addresses:
                if (!UserManager.isLogin()) {
                    LoginActivity.start(getActivity(), 1);
                } else {
                    // -1 and a null argument open the address list in MODE_LIST rather than a
                    // specific address.
                    UserAddressActivity.start(getActivity(), -1, null, UserAddressActivity.MODE_LIST);
                    AnalyticsEvents.trackViewAddress(getContext());
                }
                break;
            case R.id.btn_mine_service_help:
                CustomerServiceActivity.start(getActivity());
                break;
            case R.id.btn_mine_grade:
                CollectionUtils.openGrade(getActivity().getApplicationContext());
                AnalyticsEvents.trackClickMark(getContext());
                break;
            case R.id.btn_mine_setting:
                SettingsActivity.start(getActivity());
                // Opening settings while the dot is showing stores the click and hides the dot. It
                // also clears the highlight on the individual-center bottom tab, if MainActivity
                // has an instance.
                if (settingRedPoint.getVisibility() == View.VISIBLE) {
                    UserManager.setSettingRedPointClicked(true);
                    setRedPointVisible(false);
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().setTabHighlight(
                                BottomTabEnum.INDIVIDUAL_CENTER.getIndex(), false);
                    }
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onLoginSuccess() {
        // Rebinds the header for the new account and reloads the mine info before the loading
        // state is cleared.
        refreshUserInfo();
        hideLoading();
    }

    public void refreshUserInfo() {
        UserInfo userInfo = UserManager.getUserInfo();
        // A signed-out user is bound as null with isLogin false. Either way a new mine-info load
        // is started.
        if (!UserManager.isLogin()) {
            bindUserInfo(null, false);
        } else {
            bindUserInfo(userInfo, true);
        }
        loadMineInfo();
    }

    private void bindUserInfo(UserInfo userInfo, boolean isLogin) {
        userInfoLayout.bindUserInfo(isLogin, userInfo);
    }

    @Override
    public void onLoginCancel() {
        hideLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab skips the refresh, so switching away and back does not reload data the user
        // cannot see.
        if (!isHidden()) {
            this.refreshUserInfo();
        }
    }

    @Override
    public void onBenefitClick(View v, int index) {
        // Read once before the switch and used for the tracking values. Case 2 fetches it again
        // and checks it for null before use.
        MineInfo mineInfo = mineInfoPresenter.getMineInfo();
        switch (index) {
            // Indexes 0, 1 and 2 are balance, coupons and points. Signed-out taps open login and
            // report "-1" instead of a value.
            case 0:// 余额
                if (UserManager.isLogin()) {
                    MyBalanceActivity.startFromFragment(this);
                    AnalyticsEvents.trackViewBalance(getContext(),
                            String.valueOf(mineInfo.money));
                } else {
                    LoginActivity.start(getActivity(), 1);
                    AnalyticsEvents.trackViewBalance(getContext(),
                            "-1");
                }
                break;
            case 1:// 优惠券
                if (UserManager.isLogin()) {
                    CouponActivity.start(getActivity());
                    AnalyticsEvents.trackViewCoupon(getContext(),
                            String.valueOf(mineInfo.coupon_count));
                } else {
                    LoginActivity.start(getActivity(), 1);
                    AnalyticsEvents.trackViewCoupon(getContext(), "-1");
                }
                break;
            case 2:// 积分
                if (UserManager.isLogin()) {
                    MineInfo latestMineInfo = mineInfoPresenter.getMineInfo();
                    // Points open the H5 page only when the latest info has an integral_url.
                    // Otherwise nothing opens and "-1" is reported.
                    if (latestMineInfo != null && !FormatUtils.isEmptyText(latestMineInfo.integral_url)) {
                        JaldeTorH5Activity.start(getActivity(), latestMineInfo.integral_title,
                                latestMineInfo.integral_url);
                        AnalyticsEvents.trackViewCredit(getContext(),
                                String.valueOf(mineInfo.integral_score));

                    } else {
                        AnalyticsEvents.trackViewCredit(getContext(),
                                "-1");
                    }
                } else {
                    LoginActivity.start(getActivity(), 1);
                    AnalyticsEvents.trackViewCredit(getContext(),
                            "-1");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so the recharge presenter can pick out the results of the
        // screens it launched from this fragment.
        rechargePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rechargePresenter.onDestroy();
    }

    @Override
    public void onMenuItemClick(View v, int index) {
        reportOrderStats(index, mineInfoPresenter.getMineInfo());
        MyOrderActivity.launch(getActivity(), index);
    }

    private void reportOrderStats(int index, MineInfo info) {
        // Indexes 0 to 4 are all orders, awaiting payment, paid, shipped and after-sales.
        // After-sales always reports "0" because MineInfo carries no count for it here.
        switch (index) {
            case 0:
                AnalyticsEvents.trackViewAllOrders(getContext());
                break;
            case 1:
                AnalyticsEvents.trackClickObligation(getContext(),
                        String.valueOf(info.peding_order_count));
                break;
            case 2:
                AnalyticsEvents.trackClickNoSend(getContext(),
                        String.valueOf(info.paid_order_count));
                break;
            case 3:
                AnalyticsEvents.trackClickTransporting(getContext(),
                        String.valueOf(info.shipped_order_count));
                break;
            case 4:
                AnalyticsEvents.trackClickAftermarket(getContext(), String.valueOf(0));
                break;
        }
    }

    @Override
    public void showMineInfo(MineInfo mineInfo) {
        // Data can arrive after the fragment is detached or the activity is finishing. Returning
        // early then avoids updating views of a dead screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        inviteLayout.setInviteData(mineInfo.invited_img, mineInfo.invited_text);
        rechargeLayout.showRecharges(mineInfo.balance_content, mineInfo.recharge_cards);
        orderLayout.setCounts(mineInfo.peding_order_count, mineInfo.paid_order_count, mineInfo.shipped_order_count);
        benefitLayout.setBenefits(mineInfo.money, mineInfo.coupon_count, mineInfo.integral_score);
    }

    @Override
    public void showMessage(String message) {
        ScreenUtils.showToast(message);
        // After the toast, the layouts are redrawn from the presenter's cached info.
        showMineInfo(mineInfoPresenter.getMineInfo());
    }

    @Override
    public void onRechargeCardClick(final RechargeCard card) {
        // A card without an internal_id cannot be bought, so it shows a retry toast and the
        // recharge flow never starts.
        if (card == null || FormatUtils.isEmptyText(card.internal_id)) {
            ScreenUtils.showToast("网络状态不好，请重试");
            return;
        }
        rechargePresenter.onPrepare();
        AnalyticsEvents.trackClickStore(getContext(), String.valueOf(card.card_price));
    }

    @Override
    public void refresh() {
        this.bindUserInfo(UserManager.getUserInfo(), UserManager.isLogin());
    }

    @Override
    public void refreshBalance() {
        BindPayPhoneActivity.startFromFragment(this);
    }


    @Override
    public void startRecharge(RechargeCard rechargeCardStore) {
        // "n_individual_center" is passed to RechargeActivity along with the chosen card.
        RechargeActivity.startForResultFromFragment(this, rechargeCardStore, "n_individual_center");
    }

    @Override
    public StoreInfo getSelectedStore() {
        return rechargeLayout.getCurrentRechargeCard();
    }

    @Override
    public void onRechargeSuccess() {
        // A successful recharge reloads mine info, so the balance and cards update through
        // showMineInfo.
        loadMineInfo();
    }

    public void setRedPointVisible(boolean visible) {
        if (settingRedPoint != null) {
            // Hiding uses INVISIBLE, which keeps the dot's space. This differs from the GONE used
            // when the view is first built.
            settingRedPoint.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
