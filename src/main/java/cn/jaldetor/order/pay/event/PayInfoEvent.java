/*
 * Posted after prepay. The boolean constructor is called with false to report a failure with no
 * payment data; the PayInfo constructor carries the parsed result.
 */
package cn.jaldetor.order.pay.event;

import cn.jaldetor.base.JsonBean;
import cn.jaldetor.order.pay.bean.PayInfo;

public class PayInfoEvent extends JsonBean {
    public PayInfo payInfo;

    public PayInfoEvent(boolean enabled) {
        super(enabled);
    }

    public PayInfoEvent(PayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
