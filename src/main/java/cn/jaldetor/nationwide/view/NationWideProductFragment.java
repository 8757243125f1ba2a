/*
 * Shows one nationwide category page: a pull-to-refresh product list whose header is a banner
 * carousel, with a multi-state layout for loading, content and error. NationWideProductPresenter,
 * built in initData with the page's tab_id argument, holds the products and banners and calls back
 * through NationWideProductView. In response, this fragment redraws rows, the banner and cart
 * counts. Views are built in onCreateView before initData runs from onViewCreated. Banner
 * auto-turning is started and stopped by onStart, onPause, trackVisibility and showBanner.
 */
package cn.jaldetor.nationwide.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseVpFragment;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.bean.VipCoupon;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.view.CartBadgeHost;
import cn.jaldetor.home.view.HomeFragment;
import cn.jaldetor.home.view.HomeView;
import cn.jaldetor.home.view.ProductDetailActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PullToNextListView;
import cn.jaldetor.home.widget.banner.listener.BannerClickListener;
import cn.jaldetor.home.widget.banner.view.ConvenientBanner;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.main.widget.BadgeView;
import cn.jaldetor.nationwide.adapter.NationWideProductListAdapter;
import cn.jaldetor.nationwide.presenter.NationWideProductPresenter;
import cn.jaldetor.shoppingcart.bean.ShoppingCartInfoCache;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

import java.util.List;

public class NationWideProductFragment extends BaseVpFragment
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        MultiStateLayout.OnRefreshListener, PullToNextListView.OnLoadMoreListener,
        BannerClickListener, NationWideProductView {

    // 多状态布局
    private MultiStateLayout stateLayout;

    // 可下拉刷新列表
    private PtrMissFreshFrameLayout pullRefreshLayout;

    /**
     * Carries bannerContainer as a header, so list positions are offset from product indices by
     * getHeaderViewsCount().
     */
    private PullToNextListView listView;

    // Banner
    private ConvenientBanner bannerView;

    private ViewGroup bannerContainer;

    NationWideProductPresenter presenter;

    //普通的listview
    private NationWideProductListAdapter adapter;

    /**
     * Both host fields stay null unless the host is a MainActivity that also implements
     * CartBadgeHost; the cart getters then return null.
     */
    private MainActivity mainActivity;

    private CartBadgeHost cartHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null) {
            if (context instanceof MainActivity && context instanceof CartBadgeHost) {
                mainActivity = (MainActivity) context;
                cartHost = (CartBadgeHost) context;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product, null);
        // Views are built here rather than in onViewCreated, so listView and stateLayout already
        // exist when initData runs.
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            initData();
        }
    }

    @Override
    public void trackVisibility(boolean visibleToUser, boolean fromPagerAdapter) {
        super.trackVisibility(visibleToUser, fromPagerAdapter);
        // Can run before the views or the presenter exist, hence the null check. Turning every
        // 5000 ms runs only while the page is visible and the presenter reports multiple banners.
        if (bannerView != null && presenter != null) {
            if (visibleToUser && presenter.hasMultipleBanners()) {
                bannerView.startTurning(5000);
            } else {
                bannerView.stopTurning();
            }
        }
    }

    private void initViews(View rootView) {
        // 多状态布局
        stateLayout = (MultiStateLayout) rootView.findViewById(R.id.cv_multi_state_layout);
        stateLayout.setOnRefreshListener(this);

        // Must run before addHeaderView below, which needs bannerContainer.
        initBanner();

        listView = (PullToNextListView) rootView.findViewById(R.id.lv_products);
        listView.setPullLoadEnable(true);
        listView.setPtnListViewListener(this);
        listView.addHeaderView(bannerContainer);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Scroll events are also passed to the listener provided by the HomeFragment singleton.
        listView.setListScrollListener(HomeFragment.getInstance().getListScrollListener());


        pullRefreshLayout = (PtrMissFreshFrameLayout) rootView.findViewById(R.id.ptr_product);
        pullRefreshLayout.setPtrHandler(new ProductRefreshHandler(this));
        // Horizontal drags are left to the pager instead of starting a pull refresh.
        pullRefreshLayout.disableWhenHorizontalMove(true);
    }

    private void initBanner() {
        // 列表头部的banner
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The banner's height is half the screen width; for example, a screen 1080 px wide gives
        // 540 px.
        int screenHeight = (int) (screenWidth / 2.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);

        bannerContainer = (ViewGroup) View.inflate(getActivity(), R.layout.layout_banner_view, null);
        bannerView = (ConvenientBanner) bannerContainer.findViewById(R.id.cv_product_banner);
        bannerView.setLayoutParams(layoutParams);
    }

    private void initData() {
        // A presenter from an earlier view of this fragment is cancelled and unregistered first,
        // so only the new presenter stays on the event bus.
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.unregisterEventBus();
        }
        presenter = new NationWideProductPresenter(this);
        presenter.registerEventBus();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // tab_id from the arguments is set before the adapter below reads
            // presenter.getTabId().
            presenter.setTabId(bundle.getString("tab_id"));
        }

        adapter = new NationWideProductListAdapter(mainActivity, presenter, presenter.getTabId());
        listView.setAdapter(adapter);

        presenter.initTabId(getContext());

        stateLayout.showLoading();

        loadProducts();
    }

    private void loadProducts() {
        presenter.loadProducts();
    }

    @Override
    public void onDataEmpty() {

    }

    @Override
    public void showContent() {
        stateLayout.showContent();
    }

    @Override
    public void showError() {
        stateLayout.showError();
    }

    @Override
    public void showProducts(List<JaldeTorProduct.ProductsEntity> products) {
        // The list argument is not read. The adapter is notified, and the pull-refresh layout is
        // told that the refresh has finished.
        adapter.notifyDataSetChanged();
        pullRefreshLayout.refreshComplete();
    }

    @Override
    public void updateBanner() {
        if (!CollectionUtils.isEmpty(presenter.getBanners())) {
            showBanner();
        } else {
            hideBanner();
        }
    }

    private void showBanner() {
        // 这里每次都重新set新的adapter
        bannerContainer.removeView(bannerView);
        bannerContainer.addView(bannerView, 0);
        // setPages returns the banner, which is kept in bannerView. With more than one banner, the
        // indicator, manual paging and 5000 ms turning are enabled; otherwise paging and turning
        // are off.
        bannerView = bannerView.setPages(
                new NationWideBannerFactory(this),
                presenter.getBanners(),
                this);
        if (presenter.getBanners().size() > 1) {
            bannerView.setPageIndicator(new int[]{R.drawable.shape_circle_grey_5dp, R.drawable.shape_circle_red_5dp});
            bannerView.setManualPageable(true);
            bannerView.startTurning(5000);

        } else {
            bannerView.setManualPageable(false);
            bannerView.stopTurning();
        }
    }

    /**
     * Only the banner is removed; bannerContainer stays as the list header, so position offsets
     * are unchanged.
     */
    public void hideBanner() {
        bannerView.setManualPageable(false);
        bannerView.stopTurning();
        bannerContainer.removeView(bannerView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Turning starts here along with presenter.startBannerScroll. onPause stops the banner
        // turning, and onStop calls stopBannerScroll.
        if (presenter.hasMultipleBanners()) {
            bannerView.startTurning(5000);
        } else {
            bannerView.stopTurning();
        }
        presenter.startBannerScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        bannerView.stopTurning();
    }

    @Override
    public void onStop() {
        super.onStop();
        pausePresenter();
    }

    public void pausePresenter() {
        presenter.stopBannerScroll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // For example, with the banner header, list position 1 maps to product 0, while a tap on
        // the header (position 0) becomes -1 and is ignored.
        if (listView.getHeaderViewsCount() > 0) {
            position -= 1;
        }
        if (position >= presenter.getProducts().size() || position < 0) {
            // The trace exit must run on each return path, including the early ones.
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        JaldeTorProduct.ProductsEntity product = presenter.getProducts().get(position);

        // Rows without a SKU do not open product details.
        if (FormatUtils.isEmptyText(product.getSku())) {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }

        ProductDetailActivity.start(getActivity(), product.getSku(), product.getSell_out(),presenter.getTabId());

        AnalyticsEvents.trackViewProductDetail(getContext(), product.getSku(), product.getName());
        NBSEventTraceEngine.onItemClickExit();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logWarning(tag, "activity for result" + resultCode);
    }

    @Override
    public void onDestroy() {
        // Requests and the event bus registration are dropped and the adapter is reset before
        // super.onDestroy.
        presenter.cancelRequests();
        presenter.unregisterEventBus();
        adapter.reset();
        super.onDestroy();
    }

    // === Banner点击 ===
    @Override
    public void onItemClick(int position) {
        // Positions beyond the current banner list are ignored. A valid banner is handled by
        // BuyLimitChecker with the source banner_1, then tracked.
        if (position < presenter.getBanners().size()) {
            JaldeTorProduct.BannerEntity entity = presenter.getBanners().get(position);
            BuyLimitChecker.handleBannerClick(entity, getActivity(), presenter.getTabId(), "banner_1");
            AnalyticsEvents.trackBannerClick(getActivity(), entity.getName(), entity.getType(), entity.getLink());
        }
    }

    // === 刷新和加载更多

    @Override
    public void onRefresh() {
        stateLayout.showLoading();
        loadProducts();
    }

    @Override
    public void onLoadMore() {
        // Loading more is delegated to the parent fragment when it implements HomeView; otherwise
        // nothing happens.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof HomeView) {
            ((HomeView) parentFragment).showNextPage();
        }
    }

    // ===CartBadgeHost ===

    @Override
    public View getCartView() {
        return cartHost != null ? cartHost.getCartView() : null;
    }

    @Override
    public BadgeView getCartBadge() {
        return cartHost != null ? cartHost.getCartBadge() : null;
    }

    @Override
    public void refreshCartItems() {
        AppLogger.logWarning(tag, "购物车变化，更新列表 " + presenter.getTabId());

        // Only visible rows are updated. For example, first visible position 3 with one header
        // gives product 2 at child 0, since getChildAt counts from the first visible row. Header
        // rows and rows past the product count are skipped.
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();
        int productCount = presenter.getProducts().size();

        for (int i = firstPosition; i <= lastPosition; i++) {
            int productPosition = i - headerCount;
            if (productPosition < 0 || productPosition >= productCount) {
                continue;
            }

            JaldeTorProduct.ProductsEntity product = presenter.getProducts().get(productPosition);
            if (FormatUtils.isEmptyText(product.getSku())) {
                continue;
            }

            View view = listView.getChildAt(i - firstPosition);
            NationWideProductListAdapter.BaseProductViewHolder holder =
                    (NationWideProductListAdapter.BaseProductViewHolder) view.getTag();
            if (holder != null) {
                ShoppingCartInfoCache cartInfo = presenter.getCartInfo(product.getSku());
                // Rows with a positive cart quantity show the count and the stepper; other rows
                // fall back to buttons for the product's sold-out state.
                if (cartInfo.totalQuantity > 0) {
                    holder.countView.setText(String.valueOf(cartInfo.totalQuantity));
                    holder.showStepper();
                } else {
                    holder.updateButtons(product.getSell_out());
                }
            }
        }
    }

    // === 刷新主页列表 ===

    @Override
    public void refreshList(int tabId) {
        // tabId is not used; the whole adapter is notified.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCoupon(VipCoupon coupon) {

    }

    @Override
    public void onEmptyAction() {

    }

    // === 滑动监听和日志 ===

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // When scrolling stops, the visible range and the header count are passed to
            // presenter.reportProductShow.
            presenter.reportProductShow(getActivity(),
                    listView.getFirstVisiblePosition(), listView.getLastVisiblePosition(), listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void updateProductButton(TextView detailButton, JaldeTorProduct.ProductsEntity product) {
        adapter.subscribe(detailButton, product);
    }

    @Override
    public void updateVisibleTags(int scrollState) {
        try {
            // Work is skipped when this page is not visible to the user or its parent fragment is
            // hidden.
            boolean isVisible = getUserVisibleHint();
            if (!isVisible) {
                return;
            }
            Fragment parentFragment = getParentFragment();
            if (parentFragment != null && parentFragment.isHidden()) {
                return;
            }
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            int headerCount = listView.getHeaderViewsCount();
            // Counts and items come from the adapter here, not from presenter.getProducts() as in
            // refreshCartItems.
            int productCount = adapter.getCount();

            for (int i = first; i <= last; i++) {
                int productPosition = i - headerCount;
                if (productPosition < 0 || productPosition >= productCount) {
                    continue;
                }
                JaldeTorProduct.ProductsEntity product = adapter.getItem(productPosition);
                // 更新倒计时
                if (FormatUtils.isEmptyText(product.getSku())) {
                    // Rows without a SKU that have a valid activity event hold a GroupViewHolder,
                    // whose countdown is rebound with the product.
                    if (product.isActEventValid()) {
                        View view = listView.getChildAt(i - first);
                        NationWideProductListAdapter.GroupViewHolder holder =
                                (NationWideProductListAdapter.GroupViewHolder) view.getTag();
                        if (holder != null) {
                            holder.bindCountDown(product);
                        }
                    }
                }
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                presenter.checkRefreshExpired();// 滚动过期检查
            }
        } catch (Exception e) {
            // Any exception during this pass is printed and swallowed.
            e.printStackTrace();
        }
    }
}
