package cn.jaldetor.order.detail.event;

import cn.jaldetor.base.JsonBean;
import cn.jaldetor.order.detail.bean.OrderDetail;

/**
 * Posted with the parsed detail on success, or with false on any failure.
 */
public class OrderDetailEvent extends JsonBean {
    public OrderDetail orderDetail;
    /** The order the request asked for, so one detail screen takes only its own order's events. */
    public int orderId;

    public OrderDetailEvent(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public OrderDetailEvent(boolean success) {
        super(success);
    }
}
