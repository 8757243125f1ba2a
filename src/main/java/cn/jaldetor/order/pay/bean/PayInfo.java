/*
 * Payment parameters returned by the prepay request, parsed from JSON and printed back as JSON
 * with fastjson.
 */
package cn.jaldetor.order.pay.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class PayInfo {
    public String nonceStr;
    public int timeStamp;
    public String sign;
    public String appId;
    public String prepayId;
    /**
     * "package" is a Java keyword, so this annotation maps that JSON key to this field.
     */
    @JSONField(name = "package")
    public String pack;
    public String partnerId;
    public int order_id;
    public String trade_order_no;
    public String url;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
