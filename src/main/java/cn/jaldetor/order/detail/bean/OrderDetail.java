/*
 * Holds one order as parsed for the detail screen: payment and shipping times, status text and
 * flags, address, products, prices, coupon, courier, chrome timing and the cancel and decline
 * reason lists. Its methods derive a display category from order_type and chrome_info, and the
 * nested types carry reasons, courier contact and the category codes.
 */
package cn.jaldetor.order.detail.bean;

import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.util.FormatUtils;

import java.util.List;

public class OrderDetail  {
    public String payWay;
    public String payPlatform;
    public String payTime;
    public String shippedTime;
    public String signTime;
    public String refundTime;
    public String paidCanceledTime;
    public String orderNo;
    public String tradeNo;
    public String shippingCode;
    public String createdTime;
    public boolean can_cancel;
    public boolean everRefunded;
    public boolean refundExpire;
    public String status;
    public UserAddress userAddress;
    public List<ShoppingCartActive> orderConfirmProducts;
    public PriceArea priceArea;
    public Coupon coupon;
    public CourierInfo mCourierInfo;
    public OrderChromeInfo chrome_info;

    public List<PriceAndPromotion.DiscountInfo> discountInfos;
    public int is_chrome;
    public int order_type;
    public List<Reason> cancelReasons;
    public List<Reason> declinedReasons;
    public boolean ifDeclineReason;
    public String expireMsg;
    public RedPackageShare red_packet_share;//红包信息
    public int balance_type;//支付方式
    public String group_internal_id;//拼团内部id
    public int mryxpay_balance;
    public int plus_balance;

    /**
     * True only when timing info exists and over_time is positive; an over_time of 0 or less means
     * no countdown.
     */
    public boolean isCountDownOrder() {
        return (chrome_info != null) && (chrome_info.over_time  > 0);
    }

    /**
     * order_type 1 and 2 are returned unchanged; any other value falls through to the codes below.
     * Example: order_type 0, is_chrome 1, delivery_time 3600 gives CHROME (273), while
     * delivery_time 9000 gives DEFINITE_TIME (274).
     */
    public int getOrderType() {
        if(order_type == 1) {
            return order_type;
        } else if(order_type == 2) {
            return order_type;
        } else if(!isChrome()) { // 传统模式划为次日
            return OrderType.NEXT_DAY;
        } else if(chrome_info.delivery_time <= 7200) { // 2小时内送达
            return OrderType.CHROME;
        } else {
            return OrderType.DEFINITE_TIME;
        }
    }

    public boolean isChrome() {
        // Needs both the flag and the timing object, so is_chrome 1 without chrome_info counts as
        // the traditional mode.
        return is_chrome == 1 && chrome_info != null;
    }

    public static class Reason {
        public String tag;
        public String content;
    }

    public static class CourierInfo {
        public String name;

        public String tele;

        /**
         * Availability is judged by the name alone; tele is not checked.
         */
        public boolean isVailable() {
            return !FormatUtils.isEmptyText(name);
        }
    }

    /**
     * Codes returned by getOrderType besides the raw order_type values 1 and 2.
     */
    public interface OrderType {
        int NEXT_DAY = 272;
        int CHROME = 273;
        int DEFINITE_TIME = 274;
    }
}
