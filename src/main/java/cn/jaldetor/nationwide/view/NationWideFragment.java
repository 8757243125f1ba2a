/*
 * Hosts the nationwide shopping screen: a title bar showing the current address, a strip of
 * category tabs, and a ViewPager of product pages, all driven by NationWidePresenter through the
 * NationWideView callbacks. The presenter is built in initViews during onViewCreated.
 * onActivityCreated then registers it on the event bus and either starts loading or stops it,
 * depending on AppAddressManager state. Location results arrive through onLocationSuccess and
 * onLocationFailed, and picker choices return through onActivityResult. Vertical drags over the
 * list box hide or show the title bar through TitleBarTouchListener and animateTitle.
 */
package cn.jaldetor.nationwide.view;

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
import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.view.CartNoticeView;
import cn.jaldetor.home.view.TitleBar;
import cn.jaldetor.home.view.ProductListView;
import cn.jaldetor.home.widget.CustomFrameLayout;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.main.widget.ChannelTabLayout;
import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.GlobalDataManager;
import cn.jaldetor.mine.address.view.SelectsHomeAddressActivity;
import cn.jaldetor.nationwide.presenter.NationWidePresenter;
import cn.jaldetor.support.dialog.ConfirmDialog;
import cn.jaldetor.support.dialog.PositioningDialog;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 全国购
 */

public class NationWideFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, MultiStateLayout.OnRefreshListener, ChannelTabLayout.OnTabClickListener,
        NationWideView {

    /**
     * Created in initViews; every lifecycle step after onViewCreated, including onActivityCreated,
     * onResume and onDestroy, dereferences it.
     */
    private NationWidePresenter presenter;

    private ViewPager viewPager;

    private ChannelTabLayout channelTabLayout;

    private FragmentPagerItemAdapter pagerAdapter;

    /**
     * Read by onPageSelected: when true, the selection is reported to presenter.onCategoryClicked.
     * showChannels and a tap on a different tab set it false, so the next selection goes
     * unreported, and onPageSelected then sets it back to true.
     */
    private boolean skipPageSelect = true;

    private int jumpPosition = -1; // 待跳转的标签位置，-1 表示无

    private CustomFrameLayout listViewBox;

    // 标题栏
    TitleBar titleBar;

    // 两个对话框
    private PositioningDialog positioningDialog;

    private ConfirmDialog locationFailDialog;

    // 多种状态
    private MultiStateLayout multiStateLayout;

    private ValueAnimator titleAnimator;

    /**
     * Filled lazily from SingletonHolder by getInstance, so every caller of getInstance shares one
     * fragment object.
     */
    private static NationWideFragment instance;

    private CartNoticeView callback;

    /**
     * Time of the last tap on the current tab that was not treated as a double tap; it is reset to
     * 0 after a tap on a different tab.
     */
    private long lastTabClickTime;

    private View yellowHintContainer;

    private TextView snackBarText;

    /**
     * The holder class is initialised on first access, which creates the fragment; later calls
     * return the cached field.
     */
    public static NationWideFragment getInstance() {
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    private static class SingletonHolder {
        private static NationWideFragment instance = new NationWideFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            if (context instanceof CartNoticeView) {
                callback = (CartNoticeView) context;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the root
        // view.
        View rootView = inflater.inflate(R.layout.fragment_nation_wide, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            initViews(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on presenter having been created in initViews from onViewCreated, which runs
        // before this callback.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logInfo(tag, "onResume...toJumpPos:" + jumpPosition);
        // A pending jump is applied only once the categories cover that index. For example,
        // jumpPosition 3 with 5 categories smooth-scrolls to page 3 and resets to -1, while with 2
        // categories it stays pending for a later resume.
        if (jumpPosition >= 0 && jumpPosition < presenter.getCategories().size()) {
            selectPage(jumpPosition);
            jumpPosition = -1;
        }
    }

    private void loadData() {
        // Registered here and unregistered in onDestroy.
        presenter.registerEventBus();

        // Only AppAddressManager state 1 takes the success path directly, with no manual change
        // and an empty delivery code; any other state stops the presenter's loading.
        if (AppAddressManager.getInstance().getState() != 1) {
            presenter.onStopLoading();
        } else {
            onLocationSuccess(false, "");
        }
    }

    private void initViews(View rootView) {
        presenter = new NationWidePresenter(this);

        channelTabLayout = (ChannelTabLayout) rootView.findViewById(R.id.cv_main_top_channel_tab);

        viewPager = (ViewPager) rootView.findViewById(R.id.vp_product_content);
        listViewBox = (CustomFrameLayout) rootView.findViewById(R.id.vg_list_view_box);

        multiStateLayout = (MultiStateLayout) rootView.findViewById(R.id.multi_state_layout_new);

        channelTabLayout.setOnPageChangedListener(this);
        channelTabLayout.setOnTabClickListener(this);

        titleBar = (TitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setChromeVisibility(View.VISIBLE);
        titleBar.setChromeOnClickListener(this);

        // Before the first layout this height can be 0; TitleBarTouchListener re-reads it on touch
        // while it is still 0.
        titleHeight = titleBar.getHeight();

        channelTabLayout.setTabProvider(new ChannelTabLayoutProvider(getActivity()));
        multiStateLayout.setOnRefreshListener(this);
        
        multiStateLayout.showLoading();

        yellowHintContainer = rootView.findViewById(R.id.ll_home_yellow_hint_container);
        snackBarText = (TextView) rootView.findViewById(R.id.tv_snack_bar_txt);
        // 点击提示栏按钮
        rootView.findViewById(R.id.btn_snack_bar_action).setOnClickListener(this);

        // Touches on the list box drive the title bar's hide and show animation.
        listViewBox.setInterOntouchL(touchListener);

        rootView.findViewById(R.id.v_fahongbao).setVisibility(View.GONE);

        setDefaultAddress();
        showDeliveryLogo();
    }

    // 设置默认地址
    private void setDefaultAddress() {
        titleBar.setChromeAddress(getString(R.string.default_location));
    }

    @Override
    public void hideChannelTabs() {
        dismissPositioningDialog();
        channelTabLayout.setVisibility(View.GONE);
        multiStateLayout.showLoading();
    }

    @Override
    public void showLoading() {
        multiStateLayout.showError();
    }

    @Override
    public void showEmpty() {
        multiStateLayout.showEmpty();
    }

    @Override
    public void ensureProgressDialog() {
        channelTabLayout.setVisibility(View.VISIBLE);
        multiStateLayout.showContent();

        if (callback != null) {
            AppLogger.logWarning(tag, " dealAllWithPushTask ");
            callback.dealAllWithPushTask();
        }
    }

    @Override
    public void showChannels(FragmentPagerItems items, int initPosition) {
        // A fresh adapter is created on each call and set on the pager before the tab strip is
        // attached to that pager.
        pagerAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), items, presenter);
        viewPager.setAdapter(pagerAdapter);
        channelTabLayout.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        // Set false so that the page selection caused by moving to initPosition is not reported as
        // a category click.
        skipPageSelect = false;
        viewPager.setCurrentItem(initPosition);
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void showLocating() {
        showPositioningDialog();
    }

    @Override
    public void onLocationSuccess(boolean manualCityChanged, String deliveryCode) {
        // Runs the full refresh in order: close the positioning dialog, show the saved address,
        // request categories and clear the cart badge. Both arguments are ignored.
        dismissPositioningDialog();
        refreshAddress();
        loadChannels();
        refreshProducts();
    }

    @Override
    public void onLocationFailed(boolean manualCityChanged, String errorMessage) {
        // A failure from automatic location offers a choice between switching city and setting an
        // address. A failure after a manual city change shows errorMessage with only the city
        // option.
        dismissPositioningDialog();
        resetAddress();
        if (!manualCityChanged) {
            showLocationFailDialog();
        } else {
            showCityChangeDialog(errorMessage);
        }
    }

    // 设置地址相关的UI
    public void refreshAddress() {
        String des = AppAddressManager.getAddressDetail();
        titleBar.setChromeAddress(des);
    }

    public void resetAddress() {
        setDefaultAddress();
    }

    // 加载主标签
    private void loadChannels() {
        presenter.requestCategories();
    }

    private void showLocationFailDialog() {
        // The failure dialog is built once and reused on later failures, and the state layout
        // switches to its error view behind it.
        if (canShowDialog()) {
            multiStateLayout.showError();

            if (locationFailDialog == null) {
                locationFailDialog = new ConfirmDialog(getActivity(), "定位失败", "切换城市", "设置地址" ,new OpenCityClickListener(this), new SelectHomeAddressClickListener(this));
                locationFailDialog.setAutoDismiss(true);
                locationFailDialog.setCancelable(true);
                locationFailDialog.setCanceledOnTouchOutside(true);
                showLocationDialog();
            } else {
                showLocationDialog();
            }
        }
    }

    private void showLocationDialog() {
        // An exception from show is printed and not rethrown, so a failed show does not propagate
        // to the caller.
        try {
            locationFailDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLocationFailDialog() {
        // Dismissal is gated like showing: when the fragment is not both active and added, an open
        // dialog is left as it is.
        if (canShowDialog()) {
            if (locationFailDialog != null && locationFailDialog.isShowing()) {
                locationFailDialog.dismiss();
            }
        }
    }

    private void showCityChangeDialog(String errorMessage) {
        if (canShowDialog()) {
            multiStateLayout.showError();

            // A new dialog is built on each call, unlike the reused failure dialog.
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), errorMessage, "切换城市", new CityPickClickListener(this));
            confirmDialog.setAutoDismiss(true);
            confirmDialog.setCancelable(true);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.show();

        }
    }

    private void showPositioningDialog() {
        if (canShowDialog()) {
            if (positioningDialog == null) {
                positioningDialog = new PositioningDialog(getActivity());
            }

            if (isActive()) {
                try {
                    positioningDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void dismissPositioningDialog() {
        if (canShowDialog()) {
            if (positioningDialog != null && positioningDialog.isShowing()) {
                positioningDialog.dismiss();
            }
        }
    }

    private boolean canShowDialog() {
        // isActive comes from BaseFragment; isAdded confirms that the fragment is attached to its
        // activity.
        boolean result = isActive() && isAdded();
        return result;
    }

    public void showDeliveryLogo() {
        titleBar.setDeliveryLogo(R.drawable.ic_nation_wide_flag);
    }

    @Override
    public void onClick(View view) {
        // Each click is bracketed by the trace engine's enter and exit calls, and the exit runs
        // after the switch for every view id.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_snack_bar_action:
                // Hides the yellow hint bar and stores false through
                // GlobalDataManager.setShowHomeYellowHint.
                setSnackBarVisible(View.GONE);
                GlobalDataManager.setShowHomeYellowHint(false);
                break;

            // 点击标题栏地址，切换地址
            case R.id.ll_title_bar_chrome_container:
                // Starts the address picker for a result delivered back to this fragment's
                // onActivityResult, then records two analytics events.
                SelectsHomeAddressActivity.startForResult(getActivity(), this);
                AnalyticsEvents.trackChoiceAddressChannelTop(getContext());
                AnalyticsEvents.trackChannelTopTab(this.context, "nationWide");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setSnackBarVisible(int visibility) {
        yellowHintContainer.setVisibility(visibility);
    }

    public void selectPage(int jumpPos) {
        viewPager.setCurrentItem(jumpPos, true);
    }

    /** 选择返回，修改页面布局 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a picker first closes the location-failure dialog if it is still
        // showing.
        dismissLocationFailDialog();
        // For request 0x11, only result 1 with data saves and applies a city; any other result is
        // tracked as an empty change. Otherwise result codes 0x10 to 0x14 apply and report the
        // address, and 0x14 first saves the city from the intent, when it brings one.
        if (requestCode == 0x11) {
            if (1 == resultCode) {
                if (data != null) {
                    String selectedCity = saveCityFromIntent(data);
                    applyAddressChange();
                    AnalyticsEvents.trackNavChangeCity(getContext(), selectedCity, "");
                }
            } else {
                AnalyticsEvents.trackNavChangeCity(getContext(), "", "");
            }
        } else if (SelectsHomeAddressActivity.RESULT_LOCATION == resultCode) {
            applyAddressChange();
            reportCityChange();
        } else if (SelectsHomeAddressActivity.RESULT_NEARBY == resultCode) {
            applyAddressChange();
            reportCityChange();
        } else if (SelectsHomeAddressActivity.RESULT_HISTORY == resultCode) {
            applyAddressChange();
            reportCityChange();
        } else if (SelectsHomeAddressActivity.RESULT_SEARCH == resultCode) {
            applyAddressChange();
            reportCityChange();
        } else if (SelectsHomeAddressActivity.RESULT_CITY == resultCode) {
            if (data != null) {
                saveCityFromIntent(data);
            }
            applyAddressChange();
            reportCityChange();
        }
    }

    private void reportCityChange() {
        // The selection is reported only when both the id and the text of the saved address are
        // non-empty.
        String cityCode = AppAddressManager.getAddressId();
        String cityName = AppAddressManager.getAddressText();
        if (FormatUtils.isEmptyText(cityCode) || FormatUtils.isEmptyText(cityName)) {
            return;
        }
        AnalyticsEvents.trackSelectionLocation(getContext(), cityCode, cityName);
    }

    private String saveCityFromIntent(Intent data) {
        // Reads the city_name and city_code extras; a missing extra gives null. The name is stored
        // both as the city and as the delivery code, and clearAddress is called afterwards.
        String selectedCity = data.getStringExtra("city_name");

        AppAddressManager.saveLocalAddress(data.getStringExtra("city_code"), "", selectedCity, "", "");

        AppAddressManager.setDeliveryCode(selectedCity);

        AppAddressManager.clearAddress();

        return selectedCity;
    }

    //处理地址的切换
    public void applyAddressChange() {
        // 设置地址
        String des = AppAddressManager.getAddressDetail();
        titleBar.setChromeAddress(des);

        // Outstanding presenter requests are cancelled before the address flags are reset and the
        // presenter is enabled again. AppAddressManager.fetchChromeView is called last.
        presenter.cancelRequests();
        // 刷新全局地址状态 因为切换了地址
        AppAddressManager.getInstance()
                .setAddressFlag(false);
        AppAddressManager.getInstance().setHasUsedAddress(false);
        presenter.setEnabled(true);
        AppAddressManager.getInstance().fetchChromeView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregisterEventBus();
    }

    @Override
    public void onRefresh() {
        // Uses the same state check as loadData, but on state 1 it only requests categories again,
        // without touching the address or the cart badge.
        if (AppAddressManager.getInstance().getState() != 1) {
            presenter.onStopLoading();
        } else {
            loadChannels();
        }
    }

    // === TabLayout

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        if (skipPageSelect) {// 跳过第一次
            presenter.onCategoryClicked(getContext(), position);
        }
        skipPageSelect = true;
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void refreshProducts() {
        // Only the cart badge is cleared here; product pages are not reloaded.
        presenter.clearCartBadge();
    }

    @Override
    public void onTabSelected(int position) {
        // A second tap on the current tab within 1500 ms refreshes its page. For example, taps at
        // 10000 and 10800 ms are 800 ms apart, so refreshPageFragment runs. lastTabClickTime stays
        // 10000, so a third tap at 11200 refreshes too, while a tap at 12000 (2000 ms apart) only
        // records the time.
        boolean isValid = position == viewPager.getCurrentItem();
        if (isValid) {
            long now = System.currentTimeMillis();
            // 两次点击时差小于1.5秒，刷新
            if (now - lastTabClickTime > 1500) {
                lastTabClickTime = now;
            } else {
                refreshPageFragment(position);
            }
        } else {
            // Tapping another tab clears the timer, so the first tap on the newly current tab only
            // records its time.
            lastTabClickTime = 0;
        }
        if (!isValid) {
            skipPageSelect = false;
        }
        // The presenter is told about every tap, whether or not the page changes.
        presenter.onCategoryViewed(getActivity(), position);
    }

    private void refreshPageFragment(int position) {
        // getExistingFragment can return null for a page the adapter has not created; only pages
        // implementing ProductListView are refreshed.
        Fragment fragment = pagerAdapter.getExistingFragment(position);
        if (fragment != null && fragment instanceof ProductListView) {
            ((ProductListView) fragment).refreshList();
        }
    }

    @Override
    public void showSnackBar(boolean isNetValue, String message) {
        // With isNetValue true the hint bar shows message; with false the bar is hidden and the
        // old text is kept.
        if (isNetValue) {
            setSnackBarVisible(View.VISIBLE);
            snackBarText.setText(message);
        } else {
            setSnackBarVisible(View.GONE);
        }
    }

    /**
     * Built with this fragment when the field is initialised and installed on the list box in
     * initViews.
     */
    private View.OnTouchListener touchListener = new TitleBarTouchListener(this);

    /**
     * Package-private so that TitleBarTouchListener can fill it in once the title bar has been
     * measured.
     */
    int titleHeight;

    // 标题栏是否已隐藏
    private boolean titleHidden;

    /**
     * Raw Y of the drag reference point. -1 means there is no reference, and the listener takes
     * the next event's Y.
     */
    float lastTouchY;

    public void animateTitle(boolean hide) {
        // Does nothing when the title is already in the requested state, so repeated moves in one
        // direction start no new animation.
        if (hide != titleHidden) {
            if (titleAnimator != null && titleAnimator.isRunning()) {
                titleAnimator.cancel();
            }

            titleHidden = hide;

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            if (hide) {
                // Hiding animates values from 0 to minus the bar height, for example 0 to -120 for
                // a 120 px bar over 200 ms. Showing starts from the bar's current topMargin and
                // animates it to 0.
                titleAnimator = ValueAnimator.ofInt(0, -titleHeight);
            } else {
                titleAnimator = ValueAnimator.ofInt(params.topMargin, 0);
            }

            titleAnimator.setTarget(titleBar);
            titleAnimator.setDuration(200).start();
            titleAnimator.addUpdateListener(new TopMarginAnimatorListener(this));
        }
    }
}
