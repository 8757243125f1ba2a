/*
 * Sits between the order list screen and OrderModel. It builds paged list requests with the
 * current status filter and hands the responses to OrderListCallback. It also owns the poll task
 * whose tick count drives order countdowns. ErrorEvents from the event bus are passed on to the
 * view as order status updates.
 */
package cn.jaldetor.order.myorder.presenter;

import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.detail.event.ErrorEvent;
import cn.jaldetor.order.myorder.bean.MyOrder;
import cn.jaldetor.order.myorder.model.OrderModel;
import cn.jaldetor.order.myorder.polling.PollingTask;
import cn.jaldetor.order.myorder.view.MyOrderView;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.Subscribe;

import java.util.List;
import java.util.Map;

public class MyOrderPresenter extends BasePresenter {

    MyOrderView view;

    OrderModel orderModel = new OrderModel();

    private final String logTag = this.getClass().getSimpleName();

    private PollingTask pollTask = new OrderPollTask(this);

    public MyOrderPresenter(MyOrderView view) {
        this.view = view;
    }

    public List<MyOrder> getOrders() {
        return orderModel.getOrders();
    }

    public MyOrder getOrder(int index) {
        return orderModel.getOrders().get(index);
    }

    public void loadNextPage() {
        requestOrders(orderModel.getPage() + 1);
    }

    /**
     * Page 0 comes from pull-to-refresh and skips the load-more indicator, while every other page
     * shows it. The callback keeps the requested page to choose how failures are shown.
     */
    public void requestOrders(int page) {
        AppLogger.logInfo(logTag, "requestMyOrders...page:" + page);

        Map<String, String> params = HttpClient.buildParams(
                "page", page + "",
                "status", getStatusFilter() + "");

        if (page != 0) {
            view.showLoadingMore();
        }

        HttpClient.request(this, "https://as-vip.example/v1/customer/order/list", params, new OrderListCallback(this, page));
    }

    public void startPolling() {
        pollTask.start();
    }

    public void stopPolling() {
        pollTask.stop();
    }

    public int getPollCount() {
        return pollTask.getCount();
    }

    public void setPollCount(int count) {
        pollTask.setCount(count);
    }

    public boolean isPolling() {
        return pollTask.isRunning();
    }

    /**
     * Returns the model's active flag, which the activity sets in onStart and clears in onStop.
     */
    public boolean isFirstPage() {
        return orderModel.isActive();
    }

    public int getTotalCount() {
        return orderModel.getTotalCount();
    }

    /**
     * Reads the ticks elapsed since the last reset before zeroing the counter; doing it the other
     * way round would pass zero.
     */
    public void reload() {
        orderModel.decreaseCountDown(pollTask.getCount());
        setPollCount(0);
    }

    public void setActive(boolean active) {
        orderModel.setActive(active);
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }

    @Subscribe
    public void onHandleEvent(ErrorEvent event) {
        AppLogger.logInfo(logTag, "onHandleEvent eventOrderStatus is " + event);
        view.updateOrderStatus(event.errorCode, event.errorMessage);
    }

    public int getStatusFilter() {
        return orderModel.getStatusFilter();
    }

    public void setStatusFilter(int statusFilter) {
        orderModel.setStatusFilter(statusFilter);
    }
}
