/*
 * Loads and holds the refund progress detail for one order item, and exposes that detail's check
 * images through ImageListContract. setOrderId and setOrderItemId must be called before
 * loadProgressDetail. loadProgressDetail shows the loading state and hands the response to
 * ProgressDetailCallback, which stores the detail here before the view shows it.
 */
package cn.jaldetor.order.refund.presenter;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.refund.bean.ItemImage;
import cn.jaldetor.order.refund.bean.RefundProgressDetail;
import cn.jaldetor.order.refund.store.RefundProgressStore;
import cn.jaldetor.order.refund.view.RefundProgressView;
import cn.jaldetor.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RefundProgressPresenter implements ImageListContract{

    RefundProgressView view;
    private RefundProgressStore store;

    public RefundProgressPresenter(RefundProgressView view) {
        this.view = view;
        store = new RefundProgressStore();
    }

    public RefundProgressDetail getProgressDetail() {
        return store.getProgressDetail();
    }

    public void setProgressDetail(RefundProgressDetail progressDetail) {
        store.setProgressDetail(progressDetail);
    }

    public void loadProgressDetail() {
        Map<String, String> params = HttpClient.buildParams(
                "order_id", getOrderId(),
                "order_item_id", getOrderItemId());
        view.showLoading();
        HttpClient.get(this, "https://api.shop.example/refund/progress_detail/", params, new ProgressDetailCallback(this));
    }

    public String getOrderId() {
        return store.getOrderId();
    }

    public void setOrderId(String orderId) {
        store.setOrderId(orderId);
    }

    public String getOrderItemId() {
        return store.getOrderItemId();
    }

    public void setOrderItemId(String orderItemId) {
        store.setOrderItemId(orderItemId);
    }

    @Override
    public List<ItemImage> getImages() {
        // Returns the detail's own list when it has check images, so changes to that list affect
        // the stored detail. Otherwise, including before the detail has loaded, it returns a fresh
        // empty list.
        RefundProgressDetail detail = store.getProgressDetail();
        if(detail!=null){
            RefundProgressDetail.CheckDetail checkDetail = detail.check_detail;
            if(checkDetail!=null && !CollectionUtils.isEmpty(checkDetail.item_images)) {
                return checkDetail.item_images;
            }
        }
        return new ArrayList<>();
    }

    /**
     * These images come from the server and carry no add-button entry, so this presenter keeps
     * both contract methods empty.
     */
    @Override
    public void adjustAddButton(List<ItemImage> images) {
        // none
    }

    @Override
    public void refreshView() {
        // none
    }
}
