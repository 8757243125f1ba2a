/*
 * Shows one groupon product tab: a pull-to-refresh list of products under a header that holds a
 * banner and, for tab id "1", a join-code box. onCreateView builds the views. onViewCreated
 * creates a GrouponProductPresenter for the tab's group type, applies its cached list and starts a
 * product load. The presenter reports back through showItems, refreshItems and the progress
 * callbacks, and refreshItems adds or removes the banner depending on whether the presenter has
 * any. Banner auto-paging follows visibility, onStart and onPause, and runs only when the
 * presenter reports several banners. Item, banner and scroll events become detail screens, banner
 * handling and analytics calls.
 */
package cn.jaldetor.groupon.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseVpFragment;
import cn.jaldetor.groupon.adapter.GrouponProductAdapter;
import cn.jaldetor.groupon.bean.GrouponItemBean;
import cn.jaldetor.groupon.presenter.GrouponProductPresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.view.CartBadgeHost;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.banner.listener.BannerClickListener;
import cn.jaldetor.home.widget.banner.view.ConvenientBanner;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.main.widget.BadgeView;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *collage product fragment
 */
public class GrouponProductFragment extends BaseVpFragment implements AbsListView.OnScrollListener
        , AdapterView.OnItemClickListener, GrouponListView, MultiStateLayout.OnRefreshListener
        , BannerClickListener, LoadMoreListView.OnLoadMoreListener{
    private LoadMoreListView listView;
    GrouponProductPresenter presenter;
    private GrouponProductAdapter adapter;
    private PtrMissFreshFrameLayout ptrLayout;
    private ConvenientBanner banner;
    private ViewGroup headerView;
    private MultiStateLayout multiStateLayout;

    /**
     * Set only in onAttach, and used as the context for the analytics calls in onItemClick.
     */
    private MainActivity mainActivity;

    private CartBadgeHost parentProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields are set only when the host is both a MainActivity and a CartBadgeHost.
        // Otherwise they stay null, and getCartView and getCartBadge return null.
        if (context != null && context instanceof MainActivity && context instanceof CartBadgeHost) {
            mainActivity = (MainActivity) context;
            parentProvider = (CartBadgeHost) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are built here, before onViewCreated, because initData needs listView and
        // multiStateLayout to exist.
        View view = inflater.inflate(R.layout.fragment_groupon, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            initData();
        }
    }

    /**
     * On each visibility change, the banner pages every 5000 ms only while the tab is visible and
     * the presenter has several banners; in every other case it stops.
     */
    @Override
    public void trackVisibility(boolean isVisible, boolean resuming) {
        super.trackVisibility(isVisible, resuming);
        // Either field can still be null if visibility changes before the views or the presenter
        // are created.
        if (this.banner != null && this.presenter != null) {
            if (isVisible) {
                if (presenter.hasMultipleBanners()) {
                    banner.startTurning(5000);
                } else {
                    banner.stopTurning();
                }
            } else {
                banner.stopTurning();
            }
        }
    }

    private void initViews(View view) {
        multiStateLayout = (MultiStateLayout) view.findViewById(R.id.cv_multi_state_layout);
        multiStateLayout.setOnRefreshListener(this);
        // initBanner must run before addHeaderView, because it is what creates headerView.
        initBanner();

        listView = (LoadMoreListView) view.findViewById(R.id.lv_groupons);
        listView.setOnLoadMoreListener(this);
        // The header takes list position 0, which onItemClick allows for.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        ptrLayout = (PtrMissFreshFrameLayout) view.findViewById(R.id.ptr_product);
        ptrLayout.setPtrHandler(new GrouponProductRefreshHandler(this));
        // Horizontal swipes, such as paging the banner, do not start a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);
    }

    /**
     * The banner is half as tall as the screen is wide: on a 1080 px screen it is 540 px tall. The
     * -1 width makes it match its parent.
     */
    private void initBanner() {
        int width = ScreenUtils.getScreenWidth(getActivity());
        int height = (int) (width / 2.0f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, height);
        headerView = (ViewGroup) View.inflate(getActivity(), R.layout.layout_banner_view, null);
        Bundle data = getArguments();
        // Only tab id "1" gets the join-code box. When arguments exist they must contain tab_id,
        // because equals is called on the value read.
        if (data != null && data.getString("tab_id").equals("1")) {
            View codeInputBox = View.inflate(getActivity(), R.layout.layout_groupon_code_input, null);
            TextView codeInput = (TextView) codeInputBox.findViewById(R.id.grouponJoinCodeInput);
            View joinBtn = codeInputBox.findViewById(R.id.grouponJoin);
            joinBtn.setOnClickListener(new PasswordConfirmClickListener(this, codeInput));
            // The code box is appended after the banner layout's existing children.
            headerView.addView(codeInputBox);
        }
        banner = (ConvenientBanner) headerView.findViewById(R.id.cv_product_banner);
        banner.setLayoutParams(lp);
    }

    private void initData() {
        // A presenter left from an earlier view creation has its requests cancelled and its bus
        // registration removed, so it stops sending results before the new one is made.
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.unregisterEventBus();
        }
        presenter = new GrouponProductPresenter(this);
        presenter.registerEventBus();
        Bundle data = getArguments();
        if (data != null) {
            String tabId = data.getString("tab_id");
            // The group type has to be set before the adapter is built, since the adapter receives
            // presenter.getGroupType().
            presenter.setGroupType(tabId);
        }
        adapter = new GrouponProductAdapter(getActivity(), presenter,presenter.getGroupType());
        listView.setAdapter(adapter);
        // Cached products go into the list first, and the loading state then covers them until the
        // network request answers.
        presenter.applyCachedList(getContext());
        multiStateLayout.showLoading();
        requestData();
    }

    private void requestData() {
        presenter.loadProducts();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showProgress() {
        multiStateLayout.showContent();
    }

    @Override
    public void hideProgress() {
        multiStateLayout.showContent();
    }

    /**
     * The items argument is not read: the adapter is only notified, and the pull-to-refresh header
     * is closed.
     */
    @Override
    public void showItems(List<GrouponItemBean> items) {
        adapter.notifyDataSetChanged();
        ptrLayout.refreshComplete();
    }

    /**
     * Called when the banner data may have changed; an empty banner list takes the banner out of
     * the header.
     */
    @Override
    public void refreshItems() {
        if(!CollectionUtils.isEmpty(presenter.getBanners())){
            showBanner();
        }else{
            hideBanner();
        }
    }

    private void showBanner() {
        // Removing first keeps the banner from being added twice. Re-adding at index 0 puts it
        // back at the top of the header after hideBanner has taken it out.
        headerView.removeView(banner);
        headerView.addView(banner, 0);
        // setPages returns the banner, which replaces the field.
        banner = banner.setPages(new GrouponBannerFactory(this), presenter.getBanners(), this);
        // If there has more than one banner, we will auto scroll ViewPager. Or no.
        if (presenter.getBanners().size() > 1) {
            banner.setPageIndicator(new int[]{R.drawable.shape_circle_grey_5dp, R.drawable.shape_circle_red_5dp});
            banner.setManualPageable(true);
            banner.startTurning(5 * 1000);
        } else {
            banner.setManualPageable(false);
            banner.stopTurning();
        }
    }

    /**
     * Paging is stopped before the banner is detached, so it does not keep turning while out of
     * the header.
     */
    public void hideBanner() {
        banner.setManualPageable(false);
        banner.stopTurning();
        headerView.removeView(banner);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Relies on initData having created the presenter in onViewCreated, which runs before
        // onStart.
        if (presenter.hasMultipleBanners()) {
            banner.startTurning(5000);
        } else {
            banner.stopTurning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-paging stops whenever the fragment pauses; onStart or trackVisibility starts it
        // again.
        banner.stopTurning();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // List positions count the header row, so a tap at position 3 reads product index 2.
        if (listView.getHeaderViewsCount() > 0) {
            position = position - 1;
        }
        // A tap on the header, which is now -1, or past the last product is ignored.
        if (position >= presenter.getProducts().size() || position < 0) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        GrouponItemBean itemBean = presenter.getProducts().get(position);
        // A product without a sku cannot open a detail page.
        if (FormatUtils.isEmptyText(itemBean.getSku())) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        GrouponDetailActivity.start(getActivity(),
                itemBean.getSku(), "", "",false);
        // mainActivity is null when the host is not both a MainActivity and a CartBadgeHost.
        AnalyticsEvents.trackGroupbuyDetail(mainActivity,presenter.getGroupType());
        AnalyticsEvents.trackViewGroupbuyProduct(mainActivity,itemBean.getSku(),itemBean.getName());
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logWarning(tag, "activity for result" + resultCode);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter's requests and bus registration before clearing the adapter and
        // before the base class tears down.
        presenter.cancelRequests();
        presenter.unregisterEventBus();
        adapter.clear();
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position) {
        // Banner positions beyond the presenter's current banner list are ignored.
        if(position < presenter.getBanners().size()){
            BuyLimitChecker.handleBannerClick(presenter.getBanners().get(position),
                    getActivity(), presenter.getGroupType(), "banner_1");
        }
    }

    @Override
    public void onRefresh() {
        // Retry from the error view: shows loading again and repeats the product request.
        multiStateLayout.showLoading();
        requestData();
    }

    @Override
    public View getCartView() {
        return parentProvider != null ? parentProvider.getCartView() : null;
    }

    @Override
    public BadgeView getCartBadge() {
        return parentProvider != null ? parentProvider.getCartBadge() : null;
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        // Visible items are reported only when scrolling comes to rest, not on every scroll frame.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            reportVisibleItems();
        }
    }

    /**
     * Collects the skus of the rows from the first to the last visible position and sends them as
     * one list string, for example "[A1, B2]". Rows for which the adapter returns no bean are
     * skipped, and nothing is sent if the list is empty. Any exception is swallowed, so tracking
     * cannot interrupt scrolling.
     */
    private void reportVisibleItems() {
        try {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            List<Object> skus = new ArrayList<>();
            for (int i = first; i <= last; i++) {
                GrouponItemBean bean = adapter.getItemBean(i);
                if (bean != null)
                    skus.add(bean.getSku());
            }
            if (skus.size() > 0)
                AnalyticsEvents.trackViewGroupbuyChannel(getContext(), skus.toString());
        } catch (final Exception ignored) {
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * A message from the presenter opens the detail screen with only the message set and an empty
     * sku.
     */
    @Override
    public void showMessage(String message) {
        GrouponDetailActivity.start(getContext(), "", "", message, false);
    }

    @Override
    public void onLoadMore(LoadMoreListView loadMoreListView) {
        if (isLoadMoreEnabled()) {
            requestData();
        } else {
            listView.showNoMore();
        }
    }

    private boolean isLoadMoreEnabled() {
        return false;
    }
}
