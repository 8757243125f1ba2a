/*
 * Lists one channel's products inside the home pager and serves as ProductPresenter's view; the
 * presenter owns the product list and the adapter is only told to redraw. initData runs from
 * onViewCreated, replaces any earlier presenter, reads "tab_id" and starts loading. Replies come
 * back through showLoadFailed, hideLoading, setItems and notifyDataChanged. Countdown ticks run
 * between onStart and onStop. Pull-down and the error view's retry both reload. Pulling up past
 * the end asks a parent HomeView for the next page, and an idle scroll reports the visible rows.
 */
package cn.jaldetor.home.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseVpFragment;
import cn.jaldetor.home.adapter.ProductAdapter;
import cn.jaldetor.home.bean.JaldeTorProduct;
import cn.jaldetor.home.bean.VipCoupon;
import cn.jaldetor.home.presenter.ProductPresenter;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.home.widget.PullToNextListView;
import cn.jaldetor.util.FormatUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

import java.util.ArrayList;

/**
 * 首页一个栏目的商品列表 (one page of HomeFragment's pager, argument "tab_id"): group rows with
 * banners and countdowns, product rows with the cart buttons. Pulling up past the end goes to the
 * next channel.
 */
public class ProductFragment extends BaseVpFragment implements ProductListView, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, MultiStateLayout.OnRefreshListener, PullToNextListView.OnLoadMoreListener {

    private MultiStateLayout stateLayout;

    private PtrMissFreshFrameLayout pullRefreshLayout;

    private PullToNextListView listView;

    private ProductAdapter adapter;

    ProductPresenter presenter;

    /**
     * Stays null when the host is not a CartBadgeHost; the two animation getters then return null.
     */
    private CartBadgeHost cartHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cart icon and badge the added goods fly to come from the host (MainActivity).
        if (context instanceof CartBadgeHost) {
            cartHost = (CartBadgeHost) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied.
        View rootView = inflater.inflate(R.layout.fragment_product, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs only once the views exist, because it sets the list's adapter.
        initData();
    }

    private void initViews(View rootView) {
        stateLayout = (MultiStateLayout) rootView.findViewById(R.id.cv_multi_state_layout);
        stateLayout.setOnRefreshListener(this);
        listView = (PullToNextListView) rootView.findViewById(R.id.lv_products);
        listView.setPullLoadEnable(true);
        listView.setPtnListViewListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        pullRefreshLayout = (PtrMissFreshFrameLayout) rootView.findViewById(R.id.ptr_product);
        pullRefreshLayout.setPtrHandler(new ProductRefreshHandler(this));
        pullRefreshLayout.disableWhenHorizontalMove(true);
    }

    private void initData() {
        // onViewCreated can run more than once on the same fragment. The earlier presenter is shut
        // down first, in the same order as onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
            presenter.onStop();
        }
        presenter = new ProductPresenter(this);
        presenter.onStart();
        Bundle bundle = getArguments();
        // Without arguments no tab id is set, and the adapter gets whatever getTabId then returns.
        if (bundle != null) {
            presenter.setTabId(bundle.getString("tab_id"));
        }
        // Built after setTabId so the adapter receives the channel's id.
        adapter = new ProductAdapter(getActivity(), presenter, presenter.getTabId());
        listView.setAdapter(adapter);
        presenter.loadProducts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onViewCreated precedes onStart in the fragment lifecycle, so presenter is already set
        // here; onStop pairs this with stopCountDown.
        presenter.startCountDown();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stopCountDown();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        presenter.onStop();
        super.onDestroy();
    }

    // === ProductListView ===

    @Override
    public View getAnimContainer() {
        // Both getters fall back to null without a host, so callers must accept a null target.
        return cartHost != null ? cartHost.getCartView() : null;
    }

    @Override
    public View getCartTarget() {
        return cartHost != null ? cartHost.getCartBadge() : null;
    }

    @Override
    public void showLoading() {
        stateLayout.showLoading();
    }

    @Override
    public void showLoadFailed() {
        // The load-more footer and the pull-down header are closed on failure as well as on
        // success, so neither spinner stays stuck whichever way the load began.
        stateLayout.showError();
        listView.finishLoading();
        pullRefreshLayout.refreshComplete();
    }

    @Override
    public void hideLoading() {
        stateLayout.showContent();
        listView.finishLoading();
        pullRefreshLayout.refreshComplete();
    }

    @Override
    public void setItems(ArrayList<JaldeTorProduct.ProductsEntity> items) {
        // The adapter reads the presenter's list itself; an empty channel shows the empty view.
        if (items.isEmpty()) {
            stateLayout.showEmpty();
        }
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubscribed(TextView subscribeView, JaldeTorProduct.ProductsEntity product) {
        adapter.onSubscribeClick(subscribeView, product);
    }

    /**
     * Each tick redraws the countdowns of the visible group rows; once a second the expired
     * activities are looked for, which reloads the list.
     */
    @Override
    public void updateCountDown(int digit) {
        // Skips the tick when the fragment is not resumed, or before initData has built the
        // adapter.
        if (adapter == null || !isResumed()) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        int headerCount = listView.getHeaderViewsCount();
        // List positions include header rows while getChildAt counts only visible children. For
        // example, with 1 header and visible rows 3 to 6, adapter positions 2 to 5 are checked
        // against children 0 to 3.
        for (int i = first; i <= last; i++) {
            int position = i - headerCount;
            if (position < 0 || position >= adapter.getCount()) {
                continue;
            }
            JaldeTorProduct.ProductsEntity product = adapter.getProduct(position);
            View row = listView.getChildAt(i - first);
            // Only rows holding a group holder whose activity is still valid get their countdown
            // redrawn.
            if (row != null && row.getTag() instanceof ProductAdapter.GroupViewHolder && product.isActEventValid()) {
                ((ProductAdapter.GroupViewHolder) row.getTag()).startCountDown(product);
            }
        }
        if (digit == 0) {
            presenter.refreshExpiredProducts();
        }
    }

    @Override
    public void onCartChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrderCount(int count) {
        // This page shows no order count.
    }

    @Override
    public void showCoupon(VipCoupon coupon) {
    }

    @Override
    public void refreshList() {
        presenter.loadProducts();
    }

    // === list ===

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Uses the same header offset as updateCountDown. Taps on headers or the footer fall
        // outside the range and open nothing.
        position -= listView.getHeaderViewsCount();
        if (position >= 0 && position < presenter.getProducts().size()) {
            JaldeTorProduct.ProductsEntity product = presenter.getProducts().get(position);
            // Group rows have no sku and open nothing.
            if (!FormatUtils.isEmptyText(product.getSku())) {
                // The sold-out flag becomes the detail page's can't-buy flag, and the tab id
                // becomes its channel.
                ProductDetailActivity.start(getActivity(), product.getSku(), product.getSell_out(), presenter.getTabId());
                AnalyticsEvents.trackViewProductDetail(getContext(), product.getSku(), product.getName());
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onRefresh() {
        presenter.loadProducts();
    }

    @Override
    public void onLoadMore() {
        // This works only when nested in a fragment implementing HomeView; otherwise pulling past
        // the end does nothing.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof HomeView) {
            ((HomeView) parentFragment).showNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Exposure is reported only when scrolling stops. Raw list positions and the header count
        // are passed so the presenter applies the offset.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            presenter.reportProductsShown(getActivity(), listView.getFirstVisiblePosition(),
                    listView.getLastVisiblePosition(), listView.getHeaderViewsCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
