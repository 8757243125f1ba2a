/*
 * Hosts the groupon category tabs. onViewCreated wires the tab strip, pager, touch box and
 * multi-state layout and shows the loading state. Once the activity exists, a
 * GrouponCategoryPresenter is asked for the categories, and it answers through showTabs,
 * showContent or showError. showTabs builds the pager adapter and binds it to the pager and the
 * tab strip. Login results and double taps on a tab go to the page that pagerAdapter currently
 * holds, and GrouponViewOther events from the default EventBus switch pages. The fragment stays
 * registered on that bus from onCreate to onDestroy.
 */
package cn.jaldetor.groupon.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragment;
import cn.jaldetor.base.LoginCallback;
import cn.jaldetor.groupon.adapter.GrouponPagerItemAdapter;
import cn.jaldetor.groupon.bean.GrouponViewOther;
import cn.jaldetor.groupon.presenter.GrouponCategoryPresenter;
import cn.jaldetor.home.adapter.ChannelTabLayoutProvider;
import cn.jaldetor.home.bean.FragmentPagerItems;
import cn.jaldetor.home.view.ProductListView;
import cn.jaldetor.home.widget.CustomFrameLayout;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.main.widget.ChannelTabLayout;
import cn.jaldetor.support.dialog.PositioningDialog;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Acts as the presenter's view and as the listener for pager, tab, refresh and login callbacks, so
 * most public methods here are entry points called by those collaborators.
 */
public class GrouponFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, LoginCallback, GrouponCategoryPresenter.GrouponCategoryView
        ,MultiStateLayout.OnAddListener, MultiStateLayout.OnRefreshListener,ChannelTabLayout.OnTabClickListener{

    TextView titleBar;

    private ChannelTabLayout channelTabLayout;
    private ViewPager viewPager;
    private CustomFrameLayout listViewBox;
    private PositioningDialog dialog;
    /**
     * Time in milliseconds of the last tap on the already selected tab. It is reset to 0 by a tap
     * on another tab, so the next tap on the current tab only opens a new double-tap window.
     */
    private long lastPageSelectTime;
    GrouponCategoryPresenter presenter;
    int titleBarHeight;
    GrouponPagerItemAdapter pagerAdapter;
    private MultiStateLayout multiStateLayout;

    @Override
    public void onLoginSuccess() {
        //登录成功，通知
        Fragment f = pagerAdapter.getExistingFragment(viewPager.getCurrentItem());
        if (null != f && f instanceof LoginCallback) {
            LoginCallback lc = (LoginCallback) f;
            lc.onLoginSuccess();
        }
    }

    @Override
    public void onLoginCancel() {
        Fragment f = pagerAdapter.getExistingFragment(viewPager.getCurrentItem());
        if (null != f && f instanceof LoginCallback) {
            LoginCallback lc = (LoginCallback) f;
            lc.onLoginCancel();
        }
    }

    /**
     * Implemented by pages that can reload themselves on request; the call carries no arguments,
     * so the page decides what to reload.
     */
    public interface RefreshListener {
        void onRefreshRequested();
    }

    public GrouponFragment() {
        AppLogger.logInfo(tag, "GrouponFragment init");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it, onHandleEvent would never receive
        // GrouponViewOther events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout parameters are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_groupon_layout, null);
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
        // Categories are requested only here, after onViewCreated has created the presenter in
        // initViews that performs the load.
        loadData();
    }

    private void initViews(View view) {

        presenter = new GrouponCategoryPresenter(this);

        channelTabLayout = (ChannelTabLayout) view.findViewById(R.id.cv_main_top_channel_tab);
        viewPager = (ViewPager) view.findViewById(R.id.vp_product_content);
        listViewBox = (CustomFrameLayout) view.findViewById(R.id.vg_list_view_box);
        multiStateLayout = (MultiStateLayout) view.findViewById(R.id.multi_state_layout_new);
        channelTabLayout.setOnPageChangedListener(this);
        // showTabs later replaces this tab click listener with a GrouponCategoryTabListener.
        channelTabLayout.setOnTabClickListener(this);

        titleBar = (TextView) view.findViewById(R.id.title_bar);

        titleBarHeight=titleBar.getHeight();

        channelTabLayout.setTabProvider(new ChannelTabLayoutProvider(getActivity()));

        multiStateLayout.setOnRefreshListener(this);
        multiStateLayout.setOnAddListener(this);
        // The loading state stays until the presenter calls showContent or showError.
        multiStateLayout.showLoading();

        // touchListener is a field initialiser, so it is already built when the views are set up
        // here.
        listViewBox.setInterOntouchL(touchListener);

    }

    /**
     * 网络加载数据
     */
    private void loadData() {
        //加载商品分类列表
        presenter.loadCategories();
    }

    @Override
    public void ensureProgressDialog() {
        //重新加载商品分类数据
        presenter.loadCategories();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh() {
        //重新加载商品分类数据
        presenter.loadCategories();
    }

    /**
     * Detects a double tap on the current tab. Example: with the timer at 0, a tap at 10000 ms has
     * a gap above 1500, so it stores 10000. A tap at 11000 ms then sees a gap of 1000, which is at
     * most 1500, so the page reloads. The timer is not updated on reload, so a third tap within
     * 1500 ms of the first also reloads.
     */
    @Override
    public void onTabSelected(int position) {
        if (position == viewPager.getCurrentItem()) {//双击刷新
            if ((System.currentTimeMillis() - lastPageSelectTime) > 1500) {
                lastPageSelectTime = System.currentTimeMillis();
            } else {
                reloadPage(position);
            }
        } else {
            // Switching tabs clears the timer, so the first tap on the new tab cannot count as a
            // second tap.
            lastPageSelectTime = 0;
        }
    }

    private void reloadPage(int position) {
        // Only a page whose fragment exists and implements ProductListView is refreshed; otherwise
        // nothing happens.
        Fragment f = pagerAdapter.getExistingFragment(position);
        if (null != f && f instanceof ProductListView) {
            ((ProductListView) f).refreshList();
        }
    }

    private boolean isDialogAllowed() {
        // Dialog work needs the fragment to be both active and attached to its activity.
        return isActive() && isAdded();
    }

    private void dismissDialog() {
        if (isDialogAllowed() && dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    @Override
    public void showLoading() {
        // Any open positioning dialog is closed before the loading state is shown.
        dismissDialog();
        multiStateLayout.showLoading();
    }

    @Override
    public void showError() {
        multiStateLayout.showError();
    }

    @Override
    public void showContent() {
        multiStateLayout.showContent();
    }

    /**
     * Called by the presenter with the category pages and the tab to open first. Each call builds
     * a new adapter, and pagerAdapter stays null until the first call.
     */
    @Override
    public void showTabs(FragmentPagerItems pages, int defaultIndex) {
        AppLogger.logInfo(tag, "setTopTabLayoutAdapter....");

        pagerAdapter = new GrouponPagerAdapter(this, getChildFragmentManager(), pages,presenter);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOffscreenPageLimit(0);

        // Clearing first keeps repeated showTabs calls from stacking page change listeners on the
        // pager.
        viewPager.clearOnPageChangeListeners();

        viewPager.addOnPageChangeListener(new GrouponPageChangeListener(this));

        channelTabLayout.setItemCounts(3);

        channelTabLayout.setViewPager(viewPager);

        channelTabLayout.setOnTabClickListener(new GrouponCategoryTabListener(this));
        pagerAdapter.notifyDataSetChanged();

        // The starting tab is selected last, once the adapter and listeners are in place.
        viewPager.setCurrentItem(defaultIndex);

    }

    @Subscribe
    public void onHandleEvent(GrouponViewOther event) {
        // A position of -1 means the last page: with 4 pages it becomes 3. If the pager has no
        // adapter yet, -1 is passed on unchanged.
        int position = event.getPosition();
        if (position == -1) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                position = adapter.getCount() - 1;
            }
        }
        viewPager.setCurrentItem(position);
    }

    float positionOffset;

    /**
     * Built with this fragment and handed to listViewBox in initViews.
     */
    private View.OnTouchListener touchListener = new GrouponFragmentTouchListener(this);

}
