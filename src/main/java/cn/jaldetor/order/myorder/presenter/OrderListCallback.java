/*
 * Handles the order-list response for one requested page. It stores the server's page number, page
 * count and total count in the model, then parses the results array into orders. It then shows the
 * empty state, appends a page, or replaces the list. The branch taken depends on the returned
 * page_no and pages, while failure handling depends on the requested page.
 */
package cn.jaldetor.order.myorder.presenter;

import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.myorder.bean.MyOrder;
import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import okhttp3.Request;

class OrderListCallback extends RequestCallback {

    final MyOrderPresenter presenter;

    final int page;

    OrderListCallback(MyOrderPresenter presenter, int page) {
        this.presenter = presenter;
        this.page = page;
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            JSONObject jsonObject = JSONObject.parseObject(result);

            int curPage = jsonObject.getIntValue("page_no");
            presenter.orderModel.setPage(curPage);

            int pages = jsonObject.getIntValue("pages");
            presenter.orderModel.setPages(pages);

            int count = jsonObject.getIntValue("counts");
            presenter.orderModel.setTotalCount(count);

            List<MyOrder> orders = JSONArray.parseArray(
                    jsonObject.getString("results"), MyOrder.class);

            // When pages is zero, the list is replaced and onLoadFinished ends the refresh and
            // ensures polling before the empty state is shown. The tracked countdown orders are
            // left as they were.
            if (pages == 0) {
                presenter.orderModel.setOrders(orders);
                presenter.view.onLoadFinished();
                presenter.view.showEmpty();
                return;
            }

            // A returned page_no above zero is appended; zero or below replaces the list.
            if (curPage > 0) {
                presenter.orderModel.addOrders(orders);
                // Runs before the new countdown orders are added, so only the tracked ones lose the
                // elapsed ticks; it also resets the poll tick count.
                presenter.reload();
                presenter.orderModel.addCountDownOrders(presenter.orderModel.filterCountDownOrders(orders));
                presenter.view.finishLoadMore();
                presenter.view.showOrders(curPage, pages);
            } else {
                presenter.orderModel.setOrders(orders);
                // A first page replaces the tracked countdown orders with its own.
                presenter.orderModel.setCountDownOrders(presenter.orderModel.filterCountDownOrders(orders));
                presenter.view.onLoadFinished();
                presenter.view.showOrders(curPage, pages);
            }
        } catch (Exception e) {
            // Parsing failures land here. A page 0 request gets the full-screen error, and any
            // other page gets a toast plus a failed load-more footer, the same as onFailure and
            // onErrorCode.
            if (page == 0) {
                presenter.view.showError();
            } else {
                AppUtils.showToast("操作失败，请稍后再试");
                presenter.view.showLoadMoreFailed();
            }
        }
    }

    @Override
    public void onFailure(Request request, Exception e) {
        if (page == 0) {
            presenter.view.showError();
        } else {
            AppUtils.showToast("操作失败，请稍后再试");
            presenter.view.showLoadMoreFailed();
        }
    }

    @Override
    public void onErrorCode(int errorCode) {
        if (page == 0) {
            presenter.view.showError();
        } else {
            AppUtils.showToast("操作失败，请稍后再试");
            presenter.view.showLoadMoreFailed();
        }
    }
}
