/*
 * Bus event carrying the id of an order whose cancel request has finished.
 */
package cn.jaldetor.order.pay.event;

import cn.jaldetor.base.JsonBean;

/**
 * 取消订单事件
 */
public class CancelOrderEvent extends JsonBean {
    public int orderId;
}
