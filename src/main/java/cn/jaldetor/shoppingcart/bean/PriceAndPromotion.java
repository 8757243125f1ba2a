/*
 * Holds the cart price and promotion reply that PriceCallback parses with fastjson, so field names
 * follow the reply's snake_case keys. A regular and a VIP price block sit side by side, as do two
 * promotion lists. The nested types carry discount lines, promotion texts and integer amounts.
 */
package cn.jaldetor.shoppingcart.bean;

import java.util.List;

/**
 * 购物车价格和促销信息
 */

public class PriceAndPromotion {

    public boolean is_vip;
    public boolean charge_vip_invalid;
    public String charge_notice;
    public String charge_alert;
    public List<Promotion> promotions_notice;
    public List<Promotion> vip_promotions_notice;
    public Price price_area;
    public Price vip_price_area;
    public String trans_all_tips;

    public List<DiscountInfo> discount_list;

    /**
     * Gives both price blocks non-null values with every amount zero, so reads of their fields
     * don't hit null.
     */
    public void defaultInit() {
        price_area = new Price();
        vip_price_area = new Price();
    }

    public static class DiscountInfo {
        public int fee;
        public String discount_reason;
    }

    public static class Promotion {
        public String type;
        public String content;
    }

    public static class Price {
        public int post_fee;
        public int pay_price;
        public int valid_coupon;
        public int vip_discount_amount;
        public String post_fee_tips;
        public int products_price;
    }
}
