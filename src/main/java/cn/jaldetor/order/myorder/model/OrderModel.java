/*
 * Holds the order list's state: the loaded orders, the subset that needs a countdown, the status
 * filter, paging values, an active flag and a poll count. setOrders and setCountDownOrders replace
 * their list, while the add methods append to it. A null or empty input leaves a list unchanged.
 * decreaseCountDown subtracts a duration from each countdown order's over_time in place.
 */
package cn.jaldetor.order.myorder.model;

import cn.jaldetor.order.myorder.bean.MyOrder;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class OrderModel {

    boolean firstPage = true;
    private int totalCount;
    /**
     * getOrders hands out this very list, so callers see and change it directly, and setOrders
     * clears it in place.
     */
    private List<MyOrder> orders = new ArrayList<>();
    private List<MyOrder> countDownOrders = new ArrayList<>();
    private int statusFilter = -1;
    private boolean active = true;
    private int page = -1;
    private int pages;
    private int pollCount;

    public int getStatusFilter() {
        return statusFilter;
    }

    public void setStatusFilter(int actionWithValue) {
        this.statusFilter = actionWithValue;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<MyOrder> getOrders() {
        return orders;
    }

    public void addOrders(List<MyOrder> data) {
        if (!CollectionUtils.isEmpty(data)) {
            orders.addAll(data);
        }
    }

    public void setOrders(List<MyOrder> data) {
        orders.clear();
        addOrders(data);
    }

    public void addCountDownOrders(List<MyOrder> newCountDownOrders) {
        if (!CollectionUtils.isEmpty(newCountDownOrders)) {
            countDownOrders.addAll(newCountDownOrders);
        }
        // Logs on every call, even when nothing was added.
        AppLogger.logWarning("MyOrderPresenter", "当前可以倒计时的订单总数为 ： " + countDownOrders.size());
    }

    public void setCountDownOrders(List<MyOrder> countDownOrders) {
        this.countDownOrders.clear();
        addCountDownOrders(countDownOrders);
    }

    public List<MyOrder> filterCountDownOrders(List<MyOrder> orders) {
        // Returns null, not an empty list, when the input is null or empty; addCountDownOrders
        // accepts that null. The result holds the same MyOrder objects as the input, not copies.
        List<MyOrder> countDownOrders = null;
        if (!CollectionUtils.isEmpty(orders)) {
            countDownOrders = new ArrayList<>();
            for (MyOrder order : orders) {
                if (order.isCountDownOrder()) {
                    countDownOrders.add(order);
                }
            }
        }
        return countDownOrders;
    }

    public void decreaseCountDown(int duration) {
        for (MyOrder order : countDownOrders) {
            if (order.chrome_info != null) {
                // over_time changes in place, and orders without chrome_info are skipped. Example:
                // over_time 600 with duration 5 becomes 595. The value may drop below zero, which
                // bindOrder's countdown test treats as expired.
                order.chrome_info.over_time -= duration;
                AppLogger.logWarning("MyOrderPresenter", "当前订单： currentProgress -- " + order.chrome_info.over_time + " order id : " + order.id);
            }
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getPollCount() {
        return pollCount;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
