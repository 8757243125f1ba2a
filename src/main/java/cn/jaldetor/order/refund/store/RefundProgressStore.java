/*
 * Holds state for the refund progress screen: the last loaded progress detail, set by
 * ProgressDetailCallback through the presenter, and the order and order-item ids the request is
 * built from. Values are stored as given, with no checks.
 */
package cn.jaldetor.order.refund.store;

import cn.jaldetor.order.refund.bean.RefundProgressDetail;

public class RefundProgressStore {

    private RefundProgressDetail progressDetail;
    private String orderId; // 所有退款的订单的id
    private String orderItemId; // 所有退款的订单的itemId

    public RefundProgressDetail getProgressDetail() {
        return progressDetail;
    }

    public void setProgressDetail(RefundProgressDetail progressDetail) {
        this.progressDetail = progressDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }
}
