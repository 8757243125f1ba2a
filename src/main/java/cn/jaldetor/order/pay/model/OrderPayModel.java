/*
 * Holds the payment state for one order as the presenter fills it in. The id comes from
 * setOrderId; status, order type, pay way and order number come from the order-detail event; the
 * payment data comes from the prepay event. The pay way and order number stored here are what the
 * prepay request sends.
 */
package cn.jaldetor.order.pay.model;

import cn.jaldetor.order.pay.bean.PayInfo;

public class OrderPayModel {
    private int orderId;
    private String payWay;
    private String orderNo;
    private String status;
    private PayInfo payInfo;
    private int orderType;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
