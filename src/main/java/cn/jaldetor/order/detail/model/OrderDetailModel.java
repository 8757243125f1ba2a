/*
 * Keeps the state of one detail screen: the last loaded detail, the order id, the cancelable flag
 * and the numeric state chosen by the presenter. Loading a detail rebuilds two lookup maps from
 * reason content text to Reason, so the text a user picks can be turned back into the full reason
 * object.
 */
package cn.jaldetor.order.detail.model;

import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.order.detail.bean.OrderDetail.Reason;
import cn.jaldetor.util.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailModel {
    private OrderDetail orderDetail;
    private int orderId;
    private boolean cancelable;
    private int state;
    /**
     * Keyed by content text; when two reasons share the same content, the later one in the list
     * wins.
     */
    private Map<String, Reason> cancelReasonMap = new HashMap<>();
    private Map<String, Reason> declinedReasonMap = new HashMap<>();

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    /**
     * orderDetail must be non-null, since its reason lists are read at once. The maps are cleared
     * first so reasons from an earlier load never linger, and a null or empty list leaves its map
     * empty.
     */
    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        cancelReasonMap.clear();
        declinedReasonMap.clear();

        if(!CollectionUtils.isEmpty(orderDetail.cancelReasons)) {
            for(Reason reason : orderDetail.cancelReasons) {
                cancelReasonMap.put(reason.content, reason);
            }
        }

        if(!CollectionUtils.isEmpty(orderDetail.declinedReasons)) {
            for(Reason reason : orderDetail.declinedReasons) {
                declinedReasonMap.put(reason.content, reason);
            }
        }
    }

    /**
     * Returns null for text not in the last loaded cancel list, including before any load.
     */
    public Reason getCancelReason(String content) {
        return cancelReasonMap.get(content);
    }

    public Reason getDeclinedReason(String content) {
        return declinedReasonMap.get(content);
    }

    /**
     * Returns the detail's own list, which may be null; needs a loaded detail, as orderDetail
     * starts out null.
     */
    public List<Reason> getCancelReasons() {
        return orderDetail.cancelReasons;
    }

    public List<Reason> getDeclinedReasons() {
        return orderDetail.declinedReasons;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Holds the value from the presenter's status mapping, one of -1 through 6; 0 until the first
     * successful load.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
