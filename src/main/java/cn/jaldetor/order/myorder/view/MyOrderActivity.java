/*
 * Screen that lists orders. It reads a status filter from its launch intent, sets its title from
 * that filter, and loads pages through MyOrderPresenter. Presenter callbacks are rendered into a
 * multi-state layout, a pull-to-refresh frame and a load-more list. After a load finishes, a poll
 * task keeps recounting the countdowns of visible orders. Event-bus events can rewrite a visible
 * order's status, trigger a reload or close the screen.
 */
package cn.jaldetor.order.myorder.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.widget.MultiStateLayout;
import cn.jaldetor.login.BindingPhoneNumActivity;
import cn.jaldetor.manager.PopupManager;
import cn.jaldetor.mine.coupon.widget.LoadMoreListView;
import cn.jaldetor.order.detail.view.OrderDetailActivity;
import cn.jaldetor.order.myorder.adapter.MyOrderAdapter;
import cn.jaldetor.order.myorder.bean.MyOrder;
import cn.jaldetor.order.myorder.presenter.MyOrderPresenter;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

public class MyOrderActivity extends BaseFragmentActivity implements MultiStateLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener, MyOrderView {

    public static void openOrderDetail(Context context, int orderId) {
        OrderDetailActivity.start(context, orderId);
    }

    /**
     * initPresenter reads this extra back and falls back to OrderStatusParam.ALL when it is
     * absent.
     */
    public static void launch(Context context, int orderState) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        intent.putExtra("extra_view_order_status", orderState);
        context.startActivity(intent);
    }

    private LoadMoreListView orderListView;

    private MyOrderAdapter adapter;

    MyOrderPresenter presenter;

    private MultiStateLayout stateLayout;

    private PtrMissFreshFrameLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        boolean isFromRemind = getIntent().getBooleanExtra("if_pop_vip", false);
        if (isFromRemind) {
            PopupManager.getInstance().showPopup(this, false);
        }

        // initPresenter must run first, because initViews reads the status filter, registers the
        // presenter and hands it to the adapter.
        initPresenter();
        initViews();

        // The guard keeps the activity from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The first load uses the same path as a later page: it requests the model's page plus
        // one.
        onLoginSuccess();
    }

    private void initPresenter() {
        presenter = new MyOrderPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            int orderStatus = intent.getIntExtra("extra_view_order_status", MyOrder.OrderStatusParam.ALL);
            presenter.setStatusFilter(orderStatus);
            setTitleByStatus(orderStatus);
        }
    }

    private void setTitleByStatus(int statusFilter) {
        String tips = "";
        // Each known filter picks its own title; ALL and any unknown value fall through to the
        // generic title.
        switch (statusFilter) {
            case MyOrder.OrderStatusParam.PEDDING:
                tips = getString(R.string.pre_pay);
                break;
            case MyOrder.OrderStatusParam.PRE_SHIPPED:
                tips = getString(R.string.pre_shipping);
                break;
            case MyOrder.OrderStatusParam.SHIPPING:
                tips = getString(R.string.shipping);
                break;
            case MyOrder.OrderStatusParam.AFTER_MARK:
                tips = getString(R.string.after_market);
                break;
            default:
                tips = getString(R.string.my_order);
        }
        titleBar.setCenterTxt(tips);
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);

        orderListView = (LoadMoreListView) findViewById(R.id.lv_my_order);
        orderListView.setOnLoadMoreListener(this);

        stateLayout = (MultiStateLayout) findViewById(R.id.multi_state_layout_new);
        stateLayout.setOnRefreshListener(this);

        refreshLayout = (PtrMissFreshFrameLayout) findViewById(R.id.ptr_order);
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));
        refreshLayout.disableWhenHorizontalMove(true);

        showEmptyHint();

        presenter.register();

        adapter = new MyOrderAdapter(this, presenter);
        orderListView.setAdapter(adapter);
    }

    /**
     * Only the ALL filter gets custom empty text; the filtered views keep the layout's default.
     */
    private void showEmptyHint() {
        int statusFilter = presenter.getStatusFilter();
        if (statusFilter == MyOrder.OrderStatusParam.ALL) {
            stateLayout.setEmptyText("您还没有在示例商城下过单");
        }
    }

    @Override
    public void showOrders(int curPage, int pages) {
        adapter.notifyDataSetChanged();
        stateLayout.setViewState(0);
    }

    @Override
    public void showEmpty() {
        stateLayout.setViewState(2);
    }

    @Override
    public void showError() {
        refreshLayout.refreshComplete();
        stateLayout.setViewState(1);
    }

    @Override
    public void updateCountDown(int count) {
        refreshCountDowns(count);
    }

    @Override
    public void showLoadingMore() {
        orderListView.showLoading();
    }

    @Override
    public void finishLoadMore() {
        orderListView.loadComplete();
    }

    @Override
    public void showLoadMoreFailed() {
        orderListView.loadFailed();
    }

    /**
     * Called after a first or replacing page and after an empty result; appended pages call
     * finishLoadMore instead. If polling is already running, the count is reset so countdowns
     * restart from the freshly loaded values. The no-more footer is shown once every order is
     * loaded.
     */
    @Override
    public void onLoadFinished() {
        refreshLayout.refreshComplete();
        ensurePolling();

        if (!hasMoreOrders()) {
            orderListView.showNoMore();
        }
    }

    /**
     * Compares the loaded orders with the server's total: 20 of 45 loaded means more remain, and
     * 45 of 45 means none.
     */
    private boolean hasMoreOrders() {
        return presenter.getOrders().size() < presenter.getTotalCount();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The active flag gates the poll task's view updates, so ticks change nothing while the
        // screen is stopped.
        presenter.setActive(true);
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenter.setActive(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the pending callback stops the handler from reposting the task after the screen
        // is gone. Requests tagged with the presenter are cancelled as well.
        stopPolling();
        presenter.unregister();
        presenter.cancelRequests();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        // Switches the layout to state 3 before reloading; the request asks for the model's page
        // plus one, not page 0.
        stateLayout.setViewState(3);
        onLoginSuccess();
    }

    @Override
    public void onLoginSuccess() {
        presenter.loadNextPage();
    }

    private void ensurePolling() {
        if (!presenter.isPolling()) {
            presenter.startPolling();
        } else {
            presenter.setPollCount(0);
        }
    }

    private void stopPolling() {
        presenter.stopPolling();
    }

    /**
     * Walks the visible positions and finds each row by its position tag, with its view holder
     * stored under order_list_item. Only countdown orders are redrawn. The value shown is
     * over_time minus the elapsed ticks, so over_time 300 after 12 ticks shows 288. Positions with
     * no bound row are skipped.
     */
    public void refreshCountDowns(int count) {
        int start = orderListView.getFirstVisiblePosition();
        int end = orderListView.getLastVisiblePosition();
        while (start <= end) {
            View view = orderListView.findViewWithTag(start);
            if (view != null) {
                Object tag = view.getTag(R.id.order_list_item);
                if (tag != null) {
                    MyOrderAdapter.ItemViewHolder viewHolder = (MyOrderAdapter.ItemViewHolder) tag;
                    if (viewHolder != null && !CollectionUtils.isEmpty(presenter.getOrders())) {
                        MyOrder order = presenter.getOrders().get(start);
                        if (order.isCountDownOrder()) {
                            int countDown = order.chrome_info.over_time - count;
                            adapter.updateCountDown(viewHolder, order, countDown);
                        }
                    }
                }
            }
            start++;
        }
    }

    @Override
    public void onLoadMore(LoadMoreListView listView) {
        // Requests another page only while fewer orders are loaded than the total; otherwise the
        // footer switches to no-more.
        if (hasMoreOrders()) {
            presenter.loadNextPage();
        } else {
            orderListView.showNoMore();
        }
    }

    /**
     * Searches only the visible positions for the order id. A match whose status differs, ignoring
     * case, is updated in the model. Once a matching order's row is found and rebound, the scan
     * stops. A matching order with no bound row keeps the new status but is not redrawn.
     * Exceptions are logged, not thrown.
     */
    @Override
    public void updateOrderStatus(int orderId, String status) {
        try {
            int start = orderListView.getFirstVisiblePosition();
            int end = orderListView.getLastVisiblePosition();
            while (start <= end) {
                MyOrder order = presenter.getOrder(start);
                if ((orderId == order.id)
                        && (!order.status.equalsIgnoreCase(status))) {
                    order.status = status;
                    View view = orderListView.findViewWithTag(start);
                    if (view != null) {
                        Object tag = view.getTag(R.id.order_list_item);
                        if (tag != null) {
                            MyOrderAdapter.ItemViewHolder viewHolder = (MyOrderAdapter.ItemViewHolder) tag;
                            adapter.bindOrder(viewHolder, order);
                            return;
                        }
                    }
                }
                start++;
            }
        } catch (Exception e) {
            AppLogger.logException(tag, e);
        }
    }

    @Subscribe()
    public void onHandleEvent(BindingPhoneNumActivity.BindingPhoneEvent bindingInfo) {
        AppLogger.logInfo(tag, "handlerPhoneBindResEvent...bindingInfo:" + bindingInfo);
        if (bindingInfo == null) return;
        // Type 1 reloads through onLoginSuccess and type 2 closes the screen; a null event or any
        // other type is ignored.
        switch (bindingInfo.getType()) {
            case 1:
                onLoginSuccess();
                break;
            case 2:
                finish();
                break;
            default:
                break;
        }
    }
}
