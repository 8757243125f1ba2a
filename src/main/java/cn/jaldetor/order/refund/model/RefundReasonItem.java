/*
 * Wraps one refund reason string, set once through the constructor, as a JsonBean.
 */
package cn.jaldetor.order.refund.model;

import cn.jaldetor.base.JsonBean;

/**
 *
 * @Description:退换货原因
 *
 */
public class RefundReasonItem extends JsonBean {
    public String reason;

    public RefundReasonItem(String reason) {
        this.reason = reason;
    }
}
