/*
 * Callbacks through which the presenter and its list callback drive the screen's loading, empty,
 * error, paging and countdown states.
 */
package cn.jaldetor.order.myorder.view;

public interface MyOrderView {

    void showOrders(int curPage, int pages);

    void showEmpty();

    void showError();

    void updateCountDown(int count);

    void showLoadingMore();

    void finishLoadMore();

    void showLoadMoreFailed();

    void onLoadFinished();

    void updateOrderStatus(int orderId, String status);
}
