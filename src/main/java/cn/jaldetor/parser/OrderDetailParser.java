/*
 * Maps an order-detail fastjson object onto an OrderDetail. Flat fields are copied directly,
 * receiver fields are gathered into a UserAddress, and nested lists are bound to bean classes by
 * fastjson. Chrome info with its voucher, and the red-packet share with its share content, are
 * filled by four helpers that each attach a new object. A null input yields null. Any exception is
 * logged, and the partly filled detail is still returned, so callers may see fields set only up to
 * the failing key.
 */
package cn.jaldetor.parser;

import cn.jaldetor.mine.address.bean.UserAddress;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.detail.bean.OrderChromeInfo;
import cn.jaldetor.order.detail.bean.OrderDetail;
import cn.jaldetor.order.detail.bean.RedPackageShare;
import cn.jaldetor.order.detail.bean.ShareInfo;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.bean.ShoppingCartActive;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 订单详情的解析
 */

public class OrderDetailParser {
    public static OrderDetail parseOrderDetail(JSONObject para) {
        OrderDetail detail = null;
        if (para != null) {
            try {
                detail = new OrderDetail();
                // fastjson's getString gives null for an absent key rather than throwing, so a
                // missing text field simply stays null.
                detail.orderNo = para.getString("order_no");
                detail.createdTime = para.getString("created_time");
                detail.payTime = para.getString("pay_time");
                detail.tradeNo = para.getString("trade_no");
                detail.shippedTime = para.getString("shipped_time");
                detail.shippingCode = para.getString("shipping_code");
                detail.signTime = para.getString("sign_time");
                detail.status = para.getString("status");

                UserAddress address = new UserAddress();
                address.city = para.getString("receiver_city");
                address.area = para.getString("receiver_area");
                address.address_detail = para.getString("receiver_address");
                address.province = para.getString("receiver_province");
                address.name = para.getString("receiver_name");
                address.phone_number = para.getString("receiver_phone_number");
                detail.userAddress = address;

                // These keys hold nested JSON; each is read as text and re-parsed into its bean
                // class, so a malformed value throws, jumps to the catch and leaves every later
                // field unset.
                detail.priceArea = JSONObject.parseObject(para.getString("price_area"), PriceArea.class);
                detail.discountInfos = JSONObject.parseArray(para.getString("discount_list"),
                        PriceAndPromotion.DiscountInfo.class);
                // Only the coupon text is known for an order, so the Coupon's other fields are not
                // filled here.
                Coupon coupon = new Coupon();
                coupon.content = para.getString("coupon");
                detail.coupon = coupon;

                detail.orderConfirmProducts = JSONArray.parseArray(para.getString("order_items"), ShoppingCartActive.class);
                detail.payWay = para.getString("pay_type");
                detail.payPlatform = para.getString("pay_platform");
                // getIntValue and getBooleanValue fall back to 0 and false when a key is absent.
                detail.mryxpay_balance = para.getIntValue("mryxpay_balance");
                detail.plus_balance = para.getIntValue("plus_balance");
                detail.is_chrome = para.getIntValue("is_chrome");
                detail.balance_type = para.getIntValue("balance_type");

                JSONObject chromeJson = para.getJSONObject("chrome_info");
                // Called even when chrome_info is absent, so detail.chrome_info is non-null from
                // here on.
                parseChromeInfo(detail, chromeJson);

                JSONObject shareJSON = para.getJSONObject("red_packet_share");
                parseRedPacketShare(detail, shareJSON);

                detail.cancelReasons = JSONArray.parseArray(para.getString("cancel_reasons"), OrderDetail.Reason.class);
                detail.declinedReasons = JSONArray.parseArray(para.getString("declined_reasons"), OrderDetail.Reason.class);
                detail.everRefunded = para.getBooleanValue("ever_refunded");
                detail.refundExpire = para.getBooleanValue("refund_expire");
                detail.paidCanceledTime = para.getString("paid_canceled_time");
                detail.refundTime = para.getString("refund_time");
                detail.ifDeclineReason = para.getBooleanValue("if_decline_reason");
                detail.expireMsg = para.getString("expire_msg");
                JSONObject courierInfo = para.getJSONObject("courier_info");
                // Unlike chrome and red-packet info, courier info is attached only when the object
                // is present and non-empty; otherwise mCourierInfo is not assigned.
                if (courierInfo != null && !courierInfo.isEmpty()) {
                    OrderDetail.CourierInfo t = new OrderDetail.CourierInfo();
                    t.name = courierInfo.getString("name");
                    t.tele = courierInfo.getString("tele");
                    detail.mCourierInfo = t;
                }
                detail.order_type = para.getIntValue("order_type");
                // Only the value 1 allows cancelling; 0, 2 or an absent key all give false.
                detail.can_cancel = para.getIntValue("can_cancel") == 1;
            } catch (Exception e) {
                // The exception is logged and not rethrown, so the caller receives the detail as
                // built up to the failing key.
                AppLogger.logException("OrderDetailParser", e);
            }
        }
        return detail;
    }

    /**
     * Always assigns a new OrderChromeInfo. For null or empty input it is left unfilled; otherwise
     * is_give is true only for 1, and the voucher is parsed from the nested object.
     */
    private static void parseChromeInfo(OrderDetail order, JSONObject chromeJSON) {
        OrderChromeInfo info = new OrderChromeInfo();
        if (chromeJSON != null && chromeJSON.size() > 0) {
            info.is_give = chromeJSON.getIntValue("is_give") == 1;
            info.delivery_time = chromeJSON.getIntValue("delivery_time");
            info.over_time = chromeJSON.getIntValue("over_time");
            info.prompt_message = chromeJSON.getString("prompt_message");
            JSONObject voucherJson = chromeJSON.getJSONObject("voucher");
            parseVoucher(info, voucherJson);
        }
        order.chrome_info = info;
    }

    /**
     * A Coupon is always attached to the chrome info, but it is filled only when the voucher
     * object has entries.
     */
    private static void parseVoucher(OrderChromeInfo info, JSONObject volJSON) {
        Coupon voucher = new Coupon();
        if (volJSON != null && volJSON.size() > 0) {
            voucher.end_time = volJSON.getString("end_time");
            voucher.preferential_price = volJSON.getIntValue("preferential_price");
            voucher.weeks = volJSON.getString("weeks");
            voucher.vocher_type_name = volJSON.getString("vocher_type_name");
            voucher.content = volJSON.getString("content");
            voucher.give_type = volJSON.getIntValue("give_type");
        }
        info.voucher = voucher;
    }

    /**
     * Always attaches a RedPackageShare, and fills the packet number, description, background
     * image and nested share content only when the object is non-empty.
     */
    private static void parseRedPacketShare(OrderDetail order, JSONObject shardJSON) {
        RedPackageShare share = new RedPackageShare();
        if (shardJSON != null && shardJSON.size() > 0) {
            share.packet_number = shardJSON.getIntValue("packet_number");
            share.description = shardJSON.getString("description");
            share.share_bg_img = shardJSON.getString("share_bg_img");
            JSONObject shareInfoJSON = shardJSON.getJSONObject("share_content");
            parseShareContent(share, shareInfoJSON);
        }
        order.red_packet_share = share;
    }

    /**
     * Fills the ShareInfo with title, text, image and the two share URLs; for null or empty input
     * an unfilled ShareInfo is still attached.
     */
    private static void parseShareContent(RedPackageShare share, JSONObject infoJSON) {
        ShareInfo info = new ShareInfo();
        if (infoJSON != null && infoJSON.size() > 0) {
            info.title = infoJSON.getString("title");
            info.content = infoJSON.getString("content");
            info.wx_url = infoJSON.getString("wx_url");
            info.image_url = infoJSON.getString("image_url");
            info.friend_url = infoJSON.getString("friend_url");
        }
        share.share_content = info;
    }
}
