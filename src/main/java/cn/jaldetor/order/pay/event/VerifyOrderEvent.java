/*
 * Posted after order verification. canPay matters only when enabled is set, and the one-argument
 * constructor leaves it true.
 */
package cn.jaldetor.order.pay.event;

import cn.jaldetor.base.JsonBean;

public class VerifyOrderEvent extends JsonBean {
    public boolean canPay = true;

    public VerifyOrderEvent(boolean enabled, boolean canPay) {
        super(enabled);
        this.canPay = canPay;
    }

    public VerifyOrderEvent(boolean enabled) {
        super(enabled);
    }
}
