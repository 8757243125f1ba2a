/*
 * Gathers the pay-way code strings as interface constants, so callers share one spelling.
 */
package cn.jaldetor.order.confirm.bean;

public interface PayWay {
    String WEXIN_PAY = "wxpay";

    String ALIPAY = "alipay";

    String ALI_PLUS = "alipay_plus";

    String WX_PLUS = "wxpay_plus";

    String JALDETOR_PAY = "mryx_pay";
}
