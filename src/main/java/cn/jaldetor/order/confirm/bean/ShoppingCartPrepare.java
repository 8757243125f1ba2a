/*
 * Collects everything PrepareCallback extracts from the checkout prepare response: the failed and
 * successful cart lists, the price summary, the discount list, the available coupons with the
 * preselected index, the delivery-time options, and several flags and messages. couponsJson keeps
 * the raw coupon array text beside the parsed coupons list. Otd mirrors one delivery-time option
 * as it arrives from the server. OtdSelect holds a chosen slot, which genOrder converts into the
 * otd object of its request.
 */
package cn.jaldetor.order.confirm.bean;

import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * file name: ShoppingCartPrepare
 * Description: 购物车准备好的数据, 没有提交数据到服务器时候获取的优惠信息
 */
public class ShoppingCartPrepare{
    public List<ShoppingCart> failed;

    public List<ShoppingCart> success;

    public PriceArea priceArea;

    public List<PriceAndPromotion.DiscountInfo> discount_list;

    /**
     * 可用优惠券
     */
    public List<Coupon> coupons;

    /**
     * 用户所选的优惠券
     */
    public int userIndex;

    /**
     * Filled from price_sign. changeCoupon sends its priceSign argument under that same key.
     */
    public String priceSign;

    public List<Otd> otds;

    public String stationCode;

    public int isBusiness;

    public int balance_type;

    public String vip_verify_content;

    public PayTypeInfo pay_type_info;

    public String warningMsg;

    public String couponsJson;

    public String prompt_msg;

    public List<String> arrive_time_tips;

    public int show_time_select;// 0显示 （默认） 1不显示

    public static class Otd {
        public String label;
        public int[] time;
        public int id;
        public int type;

        @Override
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public static class OtdSelect {
        public String label;
        public int day;
        /**
         * genOrder never sends start; only end, or the fixed values 0 and -1, become the otd time.
         */
        public int start;
        public int end;
        public int split;
        /**
         * Read only when type is 1. If it is true, genOrder sends time -1 instead of end.
         */
        public boolean isTwoTime;
        public int type;

        @Override
        public String toString() {
            return JSONObject.toJSONString(this);
        }
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
