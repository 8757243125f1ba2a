/*
 * Loads item details for an order and shows them through ItemDetailsCallback. It also reloads
 * whenever a RefundReasonItem event arrives, which CommitCallback posts after a successful commit.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.refund.model.RefundReasonItem;
import cn.jaldetor.order.refund.view.RefundItemDetailsView;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.Subscribe;

public class RefundProductListPresenter extends BasePresenter {
    RefundItemDetailsView view;

    public RefundProductListPresenter(RefundItemDetailsView view) {
        this.view = view;
    }

    public void refreshData(String orderId){
        AppLogger.logInfo("RefundProductListPresenter","refreshData...orderId:"+orderId);
        // An empty order id sends no request and leaves the view unchanged.
        if(FormatUtils.isEmptyText(orderId))
            return;
        HttpClient.get("RefundProductListPresenter",
                "https://api.shop.example/refund/item_details/" + orderId, null,
                new ItemDetailsCallback(this));
    }

    @Subscribe
    public void onHandleEvent(RefundReasonItem item) {
        if (item != null)
            refreshData(item.reason);
    }
}
