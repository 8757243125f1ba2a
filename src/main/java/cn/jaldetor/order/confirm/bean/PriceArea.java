/*
 * Carries the price summary as integer amounts. fastjson fills it either from the nested
 * price_area object of the prepare response or from the whole change-coupon response body.
 */
package cn.jaldetor.order.confirm.bean;

import com.alibaba.fastjson.JSON;

public class PriceArea {

    public String post_fee_tips;

    public int save_price;

    public int group_save_price;

    public int get_integral;

    public int discount_price;

    public int pay_price;

    public int products_price;

    public int post_fee;

    public int vip_discount_amount;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
