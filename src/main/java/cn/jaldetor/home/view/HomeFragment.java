/*
 * Hosts the home screen. It has a title bar showing the delivery address, a channel tab strip
 * bound to a ViewPager of category pages, a multi-state layout for loading, error, empty and
 * content, a yellow notice bar and a red-packet entry. HomePresenter drives it through the
 * HomeView callbacks. The address state from AppAddressManager decides whether categories load,
 * the presenter is paused, or a positioning or failure dialog appears. Results from the address
 * picker come back through onActivityResult, which resets the presenter and the address flags. The
 * userSwitching flag separates user page changes from changes made in code, so only user
 * selections reach presenter.onCategoryClicked.
 */
package cn.jaldetor.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragment;
import cn.jaldetor.home.adapter.ChannelTabLayoutProvider;
import cn.jaldetor.home.adapter.FragmentPagerItemAdapter;
import cn.jaldetor.home.bean.Category;
import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.presenter.HomePresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.CustomFrameLayout;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PullToNextListView;
import cn.jaldetor.login.LoginActivity;
import cn.jaldetor.main.config.BottomTabEnum;
import cn.jaldetor.main.settings.MainSettings;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.main.widget.ChannelTabLayout;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.address.view.SelectsHomeAddressActivity;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.support.dialog.PositioningDialog;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, HomeView, MultiStateLayout
        .OnRefreshListener, ChannelTabLayout.OnTabClickListener {


    private PositioningDialog positioningDialog;

    private HomePresenter presenter;
    private ViewPager viewPager;
    private ChannelTabLayout channelTabLayout;
    private MultiStateLayout multiStateLayout;

    /**
     * 首页通知回调
     */
    private CartNoticeView callback;
    private ConfirmDialog locationFailDialog;

    private View fahongbaoView;


    private ValueAnimator titleAnimator;
    private View yellowHintContainer;
    private TextView snackBarText;

    TitleBar titleBar;
     private long lastPageClickTime;

    private FragmentPagerItemAdapter pagerAdapter;

    private static HomeFragment instance;

    /**
     * The holder creates the fragment when its class is first loaded, so every call returns the
     * same HomeFragment object.
     */
    public static HomeFragment getInstance() {
        if (instance == null) {
            instance = HomeHolder.instance;
        }
        return instance;
    }

    private static class HomeHolder {
        private static HomeFragment instance = new HomeFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null unless the host activity implements CartNoticeView. In that case showContent
        // skips the push task.
        if (context != null && context instanceof CartNoticeView) {
            callback = ((CartNoticeView) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout attributes on the inflated root are not applied against
        // the container.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews creates the presenter here. onActivityCreated runs after this and calls
        // initData, which needs that presenter.
        if (view != null) {
            initViews(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * A value of -1 means no jump is pending. Any other value waits for the next onResume.
     */
    private int toJumpPos = -1;   //跳转的分类位置

    public void setJumpPosition(int pos) {
        toJumpPos = pos;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo(tag, "onResume...toJumpPos:" + toJumpPos);
        // An out-of-range value stays pending. For example, with 5 categories, position 4 selects
        // the last tab and resets the value to -1, while 7 is kept until a later resume finds
        // enough categories.
        if (toJumpPos >= 0 && toJumpPos < presenter.getCategories().size()) {
            selectTab(toJumpPos);
            toJumpPos = -1;
        }
    }

    private void initData() {
        presenter.onStart();
        // Any address state other than 1 only pauses the presenter. State 1 goes straight to
        // showChecked with no toast.
        if (AppAddressManager.getInstance().getState() != 1) {
            presenter.onPause();
        } else {
            showChecked(false, "");
        }
    }


    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void refreshAddress() {
        showPositioningDialog();
    }

    @Override
    public void showChecked(boolean showToast, String successMsg) {
        // The address path runs in order: close the positioning dialog, show the address,
        // optionally toast, load categories, then reset the cart count.
        dismissPositioningDialog();
        refreshAddressDisplay();
        if (showToast) {
            showToast(successMsg);
        }
        dealPushTask();
        refreshProducts();
    }


    @Override
    public void showExpanded(boolean showCityChange, String failReason) {
        dismissPositioningDialog();
        resetAddressDisplay();
        // The flag chooses between the two-button locate-failed dialog and a city-change dialog
        // titled with failReason. Both dialogs put the layout into its error state.
        if (!showCityChange) {
            showLocateFailedDialog();
        } else {
            showCityChangeDialog(failReason);
        }
    }

    public void refreshAddressDisplay() {
        String address = AppAddressManager.getAddressDetail();
        titleBar.setChromeAddress(address);
        setLogo(AppAddressManager.isAddressReady());
    }

    public void resetAddressDisplay() {
        setLogo(false);
        showDefaultLocation();
    }

    private void dealPushTask() {
        presenter.loadCategories();
    }


    private void showLocateFailedDialog() {
        if (isFragmentReady()) {
            multiStateLayout.showError();
            // The locate-failed dialog is built once and reused, so later failures only show it
            // again.
            if (locationFailDialog == null) {
                locationFailDialog = new ConfirmDialog(getActivity(), "定位失败",
                        "切换城市", "设置地址",
                        new CitySwitchListener(this),
                        new SetAddressListener(this));
                locationFailDialog.setAutoDismiss(true);
                locationFailDialog.setCancelable(true);
                locationFailDialog.setCanceledOnTouchOutside(true);
                showDialogSafely();
            } else {
                showDialogSafely();
            }
        }
    }

    private void showDialogSafely() {
        // Any exception from show is printed and swallowed, so a failed show leaves the error
        // layout without a dialog.
        try {
            locationFailDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void dismissLocateDialog() {
        if (isFragmentReady() && locationFailDialog != null && locationFailDialog.isShowing()) {
            locationFailDialog.dismiss();
        }
    }


    private void showCityChangeDialog(String cityName) {
        if (isFragmentReady()) {
            multiStateLayout.showError();
            // Unlike the locate-failed dialog, a new city-change dialog is built on every call.
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), cityName,
                    "切换城市", new CitySwitchConfirmListener(this));
            dialog.setAutoDismiss(true);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }


    private void showToast(String successMsg) {
        // All four conditions must hold. Clearing the loaded flag then makes the toast appear only
        // once, until applyAddressChange sets the flag to true again.
        if (!FormatUtils.isEmptyText(successMsg)
                && isFragmentReady()
                && presenter.isLoaded()
                && !isHidden()) {
            presenter.setLoaded(false);
            ScreenUtils.showToast(successMsg);
        }
    }

    private void showPositioningDialog() {
        if (isFragmentReady()) {
            if (positioningDialog == null) {
                positioningDialog = new PositioningDialog(getActivity());
            }
            if (isActive()) {
                try {
                    positioningDialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }
    }


    private void dismissPositioningDialog() {
        if (isFragmentReady()) {
            if (positioningDialog != null && positioningDialog.isShowing()) {
                positioningDialog.dismiss();
            }
        }
    }


    private boolean isFragmentReady() {
        // Combines BaseFragment's isActive with isAdded. Every dialog method checks this before
        // touching the activity.
        return isActive() && isAdded();
    }


    public void setLogo(boolean chromeFlag) {
        titleBar.setDeliveryLogo(chromeFlag ? R.drawable.ic_chrome_flag : R.drawable.ic_common_delivery_logo);
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.btn_snack_bar_action:
                setYellowHintVisibility(View.GONE);
                // Hiding the hint is also saved globally, so the choice lasts beyond this view.
                GlobalDataManager.setShowHomeYellowHint(false);
                break;
            case R.id.ll_title_bar_chrome_container:    //修改地址
                SelectsHomeAddressActivity.startForResult(getActivity(),this);
                AnalyticsEvents.trackChoiceAddressChannelTop(getContext());
                AnalyticsEvents.trackChannelTopTab(context,"home");
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setYellowHintVisibility(int visibility) {
        yellowHintContainer.setVisibility(visibility);
    }


    /**
     * 自动选中某栏目
     *
     * @param toSelectPosition 需要选中栏目索引
     */
    public void selectTab(int toSelectPosition) {
        // The true argument makes the ViewPager scroll smoothly to the page.
        viewPager.setCurrentItem(toSelectPosition, true);
    }


    /**
     * 自动跳转首页某分类
     *
     * @param internalId 跳转分类id
     */
    public void changeChannel(String internalId) {

        // This is a linear search by internal id and the first match wins. A null id, an empty
        // list or no match leaves the current tab unchanged.
        final List<Category> categories = presenter.getCategories();
        if (CollectionUtils.isEmpty(categories)) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            Category thisCategory = categories.get(i);
            if (thisCategory != null && internalId != null && internalId.equals(thisCategory.getInternal_id())) {
                selectTab(i);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLocateDialog();
        // Request 17 with result 1 and non-null data saves the returned city before applying it.
        // The same result with null data does nothing. Any other result for request 17 only sends
        // an analytics event with an empty city.
        if (requestCode == 17) {
            if (1 == resultCode) {
                if (null != data) {
                    String cityName = saveCityFromIntent(data);
                    applyAddressChange();
                    AnalyticsEvents.trackNavChangeCity(getContext(), cityName, "");
                }
            } else {
                AnalyticsEvents.trackNavChangeCity(getContext(), "", "");
            }
        } else if (SelectsHomeAddressActivity.RESULT_LOCATION == resultCode) {
            applyAddressChange();
            reloadCityHome();
        } else if (SelectsHomeAddressActivity.RESULT_NEARBY == resultCode) {
            applyAddressChange();
            reloadCityHome();
        } else if (SelectsHomeAddressActivity.RESULT_HISTORY == resultCode) {
            applyAddressChange();
            reloadCityHome();
        } else if (SelectsHomeAddressActivity.RESULT_SEARCH == resultCode) {
            applyAddressChange();
            reloadCityHome();
        } else if (SelectsHomeAddressActivity.RESULT_CITY == resultCode) {
            // Result 20 also saves the city from the intent, when it brings one; results 16 to 19
            // only apply and reload.
            if (data != null) {
                saveCityFromIntent(data);
            }
            applyAddressChange();
            reloadCityHome();
        }
    }

    private void reloadCityHome() {
        // This only sends an analytics event, and only when both the address id and the address
        // text are non-empty. It reloads nothing itself.
        String addressId = AppAddressManager.getAddressId();
        String addressText = AppAddressManager.getAddressText();
        if (FormatUtils.isEmptyText(addressId) || FormatUtils.isEmptyText(addressText)) {
            return;
        }
        AnalyticsEvents.trackSelectionLocation(getContext(), addressId, addressText);
    }

    /**
     * 保存返回的城市信息
     *
     * @return 城市名
     */
    private String saveCityFromIntent(Intent data) {
        // Only the city code and the city name are saved, and the name is also used as the
        // delivery code. The current address is then cleared, so the title falls back to whatever
        // getAddressDetail returns.
        String cityName = data.getStringExtra("city_name");
        AppAddressManager.saveLocalAddress(data.getStringExtra("city_code"), "", cityName, "", "");
        AppAddressManager.setDeliveryCode(cityName);
        AppAddressManager.clearAddress();
        return cityName;
    }

    public void applyAddressChange() {
        // The title is updated before the presenter is torn down. The address flags are then
        // reset, the loaded flag is set so the next success toast can show, and fetchChromeView
        // starts a new address lookup.
        titleBar.setChromeAddress(AppAddressManager.getAddressDetail());
        presenter.onDestroy();
        AppAddressManager.getInstance();
        AppAddressManager.setAddressFlag(false);
        AppAddressManager.getInstance().setHasUsedAddress(false);
        presenter.setLoaded(true);
        AppAddressManager.getInstance().fetchChromeView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is stopped only when the fragment is destroyed, not when its view is.
        presenter.onStop();
    }

    @Override
    public void onRefresh() {
        // This uses the same state gate as initData. A pull-to-refresh in state 1 reloads
        // categories only, not the cart count.
        if (AppAddressManager.getInstance().getState() != 1) {
            presenter.onPause();
        } else {
            dealPushTask();
        }
    }

    /**
     * True means the next onPageSelected comes from the user. Code paths set it to false just
     * before changing pages, and onPageSelected sets it back to true after each event.
     */
    private boolean userSwitching = true;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position,this);
        // For example, setPagerItems clears the flag and calls setCurrentItem(index). The
        // resulting selection skips onCategoryClicked, and the flag is then restored for the next
        // swipe.
        if (userSwitching) {
            presenter.onCategoryClicked(getContext(), position);
        }
        userSwitching = true;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showLoading() {
        dismissPositioningDialog();
        // The tab strip stays hidden until showContent makes it visible again.
        channelTabLayout.setVisibility(View.GONE);
        multiStateLayout.showLoading();
    }

    /**
     * 显示error
     */
    @Override
    public void showLoadError() {
        multiStateLayout.showError();
    }


    @Override
    public void showEmpty() {
        // When nation-wide mode is on, an empty home shows the guide view, switches the logo and
        // restarts MainActivity on the nation-wide tab. Otherwise it shows the plain empty state.
        if (MainSettings.getInstance().isNationWideEnabled()) {
            setLogo(true);
            multiStateLayout.setCustomViewResId(R.layout.layout_home_fragment_guide);
            multiStateLayout.setOnCustomViewShowListener(new GuideViewListener(this));
            multiStateLayout.showCustomView();
            MainActivity.startWithRefresh(getActivity(), BottomTabEnum.NATION_WIDE.getIndex(), false);
        } else {
            multiStateLayout.showEmpty();
        }
    }

    @Override
    public void showContent() {
        multiStateLayout.showContent();
        channelTabLayout.setVisibility(View.VISIBLE);
        if (callback != null) {
            AppLogger.logWarning(tag, " dealAllWithPushTask ");
            // Push tasks are handled only when the host activity implements CartNoticeView, and
            // they run each time content is shown.
            callback.dealAllWithPushTask();
        }
    }

    public void refreshProducts() {
        presenter.resetCartCount();
    }

    @Override
    public void setPagerItems(FragmentPagerItems pagerItems, int index) {
        // A new adapter is built for each set of items, and the tab strip is bound again to the
        // same ViewPager.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), pagerItems, presenter);
        viewPager.setAdapter(pagerAdapter);
        channelTabLayout.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        userSwitching = false;
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onTabSelected(int position) {
        if (position == viewPager.getCurrentItem()) {
            // Two taps on the current tab within 1500 ms refresh its list. For example, a tap at
            // 10000 with a last value of 0 stores 10000, and a tap at 11000 gives a gap of 1000,
            // which refreshes. The stored time is not updated on a refresh.
            long curTime = System.currentTimeMillis();
            if (curTime - lastPageClickTime > 1500L) {
                lastPageClickTime = System.currentTimeMillis();
            } else {
                refreshFragment(position);
            }
        } else {
            // Tapping a different tab clears the timer, so the first tap after arriving never
            // counts as the second tap of a pair.
            lastPageClickTime = 0;
        }
        if (position != viewPager.getCurrentItem()) {
            // The page change that follows this tap is marked as not made by the user, so
            // onPageSelected will not also call onCategoryClicked. openCategoryPage below runs for
            // every tap.
            userSwitching = false;
        }

        presenter.openCategoryPage(getActivity(), position);
    }

    private void refreshFragment(int position) {
        Fragment currentFragment = pagerAdapter.getExistingFragment(position);
        // Only pages that implement ProductListView and already exist are refreshed. Any other
        // page is left alone.
        if (currentFragment != null && currentFragment instanceof ProductListView) {
            ((ProductListView) currentFragment).refreshList();
        }
    }


    @Override
    public void showNextPage() {
        // With 4 categories, current page 3 wraps to 0 and current page 1 moves to 2. The target
        // page's list is refreshed before the pager moves, and the search page then opens with
        // that category's internal id.
        userSwitching = false;
        int current = viewPager.getCurrentItem();
        if (current == presenter.getCategories().size() - 1) {
            current = 0;
            refreshFragment(0);
            viewPager.setCurrentItem(0);
        } else {
            current++;
            refreshFragment(current);
            viewPager.setCurrentItem(current);
        }
        presenter.openSearchPage(getActivity(),
                presenter.getCategories().get(current).getInternal_id());
    }

    @Override
    public void showNotice(boolean show, String content) {
        if (show) {
            setYellowHintVisibility(View.VISIBLE);
            snackBarText.setText(content);
        } else {
            setYellowHintVisibility(View.GONE);
        }
    }


    /**
     * Holds the state the last animation moved toward, not the title bar's current position.
     */
    private boolean titleHidden;


    int titleBarHeight;

    /**
     * 以动画显示或隐藏titlebar
     *
     * @param hide 是否隐藏
     */
    public void animateTitleBar(boolean hide) {
        // Repeated calls with the same state do nothing. A change cancels any running animation.
        // Hiding animates from 0 to minus titleBarHeight, and showing animates from the current
        // top margin back to 0. TitleAnimatorListener applies each value.
        if (hide != titleHidden) {
            if (titleAnimator != null && titleAnimator.isRunning()) {
                titleAnimator.cancel();
            }
            titleHidden = hide;
            LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) titleBar.getLayoutParams());
            if (hide) {
          titleAnimator= ValueAnimator.ofInt(0, -titleBarHeight);
            } else {
                titleAnimator= ValueAnimator.ofInt(lp.topMargin, 0);
            }
            titleAnimator.setTarget(titleBar);
            titleAnimator.setDuration(200).start();
            titleAnimator.addUpdateListener(new TitleAnimatorListener(this));
        }
    }

    float touchStartX;

    /**
     * Installed on the list container in initViews to handle touch input.
     */
    private View.OnTouchListener touchListener = new ChannelTouchListener(this);

    private CustomFrameLayout listContainer;

    /**
     * Always returns null.
     */
    public PullToNextListView.OnDeltaScrollListener getListScrollListener() {
        return null;
    }

    private void initViews(View view) {
        // The presenter exists only after this runs, so every later presenter call depends on
        // onViewCreated having received a view.
        presenter = new HomePresenter(this);
        channelTabLayout = (ChannelTabLayout) view.findViewById(R.id.cv_main_top_channel_tab);
        viewPager = (ViewPager) view.findViewById(R.id.vp_product_content);
        listContainer = (CustomFrameLayout) view.findViewById(R.id.vg_list_view_box);
        multiStateLayout = ((MultiStateLayout) view.findViewById(R.id.multi_state_layout_new));
        channelTabLayout.setOnPageChangedListener(this);
        channelTabLayout.setOnTabClickListener(this);
        titleBar = ((TitleBar) view.findViewById(R.id.title_bar));
        titleBar.setChromeVisibility(View.VISIBLE);
        titleBar.setChromeOnClickListener(this);
        // The value is read when the view is set up and is used as the hidden offset in
        // animateTitleBar.
        titleBarHeight = titleBar.getHeight();
        channelTabLayout.setTabProvider(new ChannelTabLayoutProvider(getActivity()));
        multiStateLayout.setOnRefreshListener(this);
        multiStateLayout.showLoading();

        yellowHintContainer = view.findViewById(R.id.ll_home_yellow_hint_container);
        snackBarText = (TextView) view.findViewById(R.id.tv_snack_bar_txt);
        view.findViewById(R.id.btn_snack_bar_action).setOnClickListener(this);

        fahongbaoView = view.findViewById(R.id.v_fahongbao);
        // Clicks go through FahongbaoClickListener to onFahongbaoClick.
        fahongbaoView.setOnClickListener(fahongbaoClickListener);
        listContainer.setInterOntouchL(touchListener);

        showDefaultLocation();
    }

    View.OnClickListener fahongbaoClickListener = new FahongbaoClickListener(this);


    private void showDefaultLocation() {
        titleBar.setChromeAddress(getString(R.string.default_location));

    }

    /**
     * 发红包入口：未登录时先登录，否则进入邀请好友页
     */
    final void onFahongbaoClick() {
        AnalyticsEvents.trackClickRedpacket(getActivity());
        if (!UserManager.isLoggedIn()) {
            LoginActivity.start(getActivity(), 1);
        } else {
            // The entry is hidden only for a logged-in user. A login redirect leaves it visible.
            fahongbaoView.setVisibility(View.GONE);
            InviteFriendActivity.start(getActivity(), "hongbao");
        }
    }

}
