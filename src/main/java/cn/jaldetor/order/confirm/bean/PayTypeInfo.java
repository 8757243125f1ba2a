/*
 * Receives the pay_type_info object of the prepare response, which PrepareCallback parses with
 * fastjson. toString renders it back as JSON.
 */
package cn.jaldetor.order.confirm.bean;

import com.alibaba.fastjson.JSON;

public class PayTypeInfo  {
    public int mryxpay_balance;
    public String pay_platform;//0-支付宝  1-微信

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
