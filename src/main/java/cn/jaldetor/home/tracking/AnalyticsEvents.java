/*
 * Turns user actions across the shop app (cart, address choice, refunds, login, VIP deposit, group
 * buying, promotions, orders and bottom navigation) into analytics events handed to
 * ThirdAnalysisManager. Every method is static and keeps no state: it packs its arguments and
 * fixed literals into a key/value map and passes it on with an event id and a label naming the
 * page or source. Most methods send one String map through onEvent. The methods that take lists
 * build two maps instead: a String map with each list flattened to text for onEventTD, and an
 * Object map holding the lists themselves for onEventMF. No call order is required; the Context
 * goes only to onEvent and onEventTD.
 */
package cn.jaldetor.home.tracking;

import android.content.Context;

import cn.jaldetor.manager.AppAddressManager;
import cn.jaldetor.manager.ThirdAnalysisManager;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 统计事件埋点
 */
public class AnalyticsEvents {

    /**
     * The data argument is reported under the key channel while the label is the literal channel;
     * the event id add_cart is shared with trackAddCartFromDetail, trackAddCartPromotion and
     * trackAddCartList, so in the reports only the label (channel, product_detail, promotion,
     * cart_list) tells these add-to-cart sources apart.
     */
    public static void trackAddCart(Context context, String data, String sku, String title, String city, String action, String num, String pos) {
        // The array is laid out as alternating keys and values, so each value must sit right after
        // its key; adding one entry without its partner would pair every later value with the
        // wrong key, e.g. leaving out "city" would put the city value under the key action.
        ThirdAnalysisManager.onEvent(context, "add_cart", "channel", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title, "channel", data, "city", city, "action", action, "num", num, "pos", pos}));
    }

    public static void trackChoiceAddressChannelTop(Context context) {
        // Uses the onEvent overload with no map; trackChannelTopTab sends the same event and label
        // but adds a tab entry, so the two differ only by that property.
        ThirdAnalysisManager.onEvent(context, "choice_address", "channel_top");
    }

    public static void trackChangeCity(Context context, String newcity, String oldcity) {
        // newcity is reported under city and oldcity under origin_city, so swapping the arguments
        // would reverse the recorded direction of the change; the fixed action value change_city
        // separates this from the other receiver_address_page actions.
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "change_city", "city", newcity, "origin_city", oldcity}));
    }

    public static void trackNavChangeCity(Context context, String newcity, String oldcity) {
        // Same properties as trackChangeCity; only the label nav_index marks a city change made
        // from the index navigation rather than from the receiver address page.
        ThirdAnalysisManager.onEvent(context, "choice_address", "nav_index", ThirdAnalysisManager.buildStringMap(new String[]{"action", "change_city", "city", newcity, "origin_city", oldcity}));
    }

    public static void trackFreshLocation(Context context, String address, String originaddress) {
        // The new address goes under address and the previous one under origin_address, with the
        // fixed action fresh_location.
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "fresh_location", "address", address, "origin_address", originaddress}));
    }

    public static void trackChoiceFromMyAddress(Context context, String address) {
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "choice_from_my_address", "address", address}));
    }

    public static void trackClickMoreAddress(Context context) {
        // Sends only the fixed action click_more, with no address or other value.
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_more"}));

    }

    public static void trackChoiceNearbyAddress(Context context, String address) {
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "choice_nearby_address", "address", address}));
    }

    public static void trackAddNewAddress(Context context) {
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "add_new_address"}));
    }

    public static void trackViewProductDetail(Context context, String sku, String title) {
        // The event id view_product is also used by trackViewChannelProducts; the label
        // product_detail versus channel tells the two apart.
        ThirdAnalysisManager.onEvent(context, "view_product", "product_detail", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title}));
    }

    public static void trackAddCartFromDetail(Context context, String sku, String title) {
        ThirdAnalysisManager.onEvent(context, "add_cart", "product_detail", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title}));
    }

    public static void trackViewCartFromDetail(Context context) {
        // No property map is passed, so only the event id and label are reported.
        ThirdAnalysisManager.onEvent(context, "view_cart", "product_detail");
    }

    public static void trackAddressSearch(Context context, String content, String address) {
        // content is the typed search text and address the picked result;
        // trackAddOrEditAddressSearch sends the same keys under the label
        // addoredit_my_address_page.
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "search", "search_content", content, "search_result", address}));
    }

    public static void trackDeleteAddress(Context context, String address) {
        // The address argument is reported under the key address_type; delete and save use the
        // label my_address_detail, while edit and add-new use my_address.
        ThirdAnalysisManager.onEvent(context, "individual_center", "my_address_detail", ThirdAnalysisManager.buildStringMap(new String[]{"action", "delete_address", "address_type", address}));
    }

    public static void trackEditAddress(Context context, String address) {
        ThirdAnalysisManager.onEvent(context, "individual_center", "my_address", ThirdAnalysisManager.buildStringMap(new String[]{"action", "edit_address", "address_type", address}));
    }

    public static void trackSaveAddress(Context context, String address) {
        ThirdAnalysisManager.onEvent(context, "individual_center", "my_address_detail", ThirdAnalysisManager.buildStringMap(new String[]{"action", "save_address", "address_type", address}));
    }

    public static void trackAddNewAddressFromMine(Context context) {
        ThirdAnalysisManager.onEvent(context, "individual_center", "my_address", ThirdAnalysisManager.buildStringMap(new String[]{"action", "add_new_address"}));
    }

    // banner点击
    public static void trackBannerClick(Context context, String banner_name, String banner_type, String banner_url) {

        // banner_name becomes the label rather than a map value, so each banner name appears as
        // its own label under the single banner event; banner_url is reported under the key path.
        ThirdAnalysisManager.onEvent(context, "banner", banner_name, ThirdAnalysisManager.buildStringMap(new String[]{"banner_type", banner_type, "path", banner_url}));
    }

    // 查看首页 频道列表导航
    public static void trackViewChannelProducts(Context context, String channel, String city) {
        // Reports which channel list was viewed and the city it was viewed for, with the label
        // channel.
        ThirdAnalysisManager.onEvent(context, "view_product", "channel", ThirdAnalysisManager.buildStringMap(new String[]{"channel", channel, "city", city}));
    }

    public static void trackMobileError(Context context) {
        // Only fixed values are sent: the mobile key carries the literal text mobile error, never
        // the number entered.
        ThirdAnalysisManager.onEvent(context, "individual_center", "my_address", ThirdAnalysisManager.buildStringMap(new String[]{"action", "add_address_info", "mobile", "mobile error"}));
    }

    public static void trackAddAddressInfoNew(Context context) {
        // is_new is always the string "1"; no other value is ever sent from here.
        ThirdAnalysisManager.onEvent(context, "individual_center", "my_address", ThirdAnalysisManager.buildStringMap(new String[]{"action", "add_address_info", "is_new", "1"}));
    }

    public static void trackAddOrEditAddressSearch(Context context, String content, String address) {
        ThirdAnalysisManager.onEvent(context, "choice_address", "addoredit_my_address_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "search", "search_content", content, "search_result", address}));
    }

    /**
     * titles, skus and poses must not be null, because toString is called on each of them in the
     * next line; trackBottomNav is the only list method that checks for null first.
     */
    public static void trackProductShow(Context context, String channel, String city, List<String> titles, List<String> skus, List<String> poses) {
        // For an ArrayList holding A1 and B2, toString gives the text "[A1, B2]", so this map
        // carries each list as one bracketed, comma-separated string.
        Map<String, String> map = ThirdAnalysisManager.buildStringMap(new String[]{"channel", channel, "city", city, "p_titles", titles.toString(), "skus", skus.toString(), "pos", poses.toString()});
        // buildObjectMap takes the same keys and values as varargs in the same alternating order,
        // but keeps the lists as list objects instead of text.
        Map<Object, Object> mapmf = ThirdAnalysisManager.buildObjectMap("channel", channel, "city", city, "p_titles", titles, "skus", skus, "pos", poses);
        // Both reports use the same event id and label so the two records of one showing can be
        // matched; onEventTD receives the context, onEventMF does not.
        ThirdAnalysisManager.onEventTD(context, "product_show", "channel", map);
        ThirdAnalysisManager.onEventMF("product_show", "channel", mapmf);
    }

    public static void trackViewRefundDetail(Context context, String order) {
        // The order argument is sent along with the fixed action click_view_refund_detail.
        ThirdAnalysisManager.onEvent(context, "view_refund_detail", "order_detail", ThirdAnalysisManager.buildStringMap(new String[]{"order", order, "action", "click_view_refund_detail"}));
    }

    public static void trackViewRefundProductDetail(Context context, String order, String sku, String page) {
        // The page argument is reported under the key p_title, the key other methods use for a
        // product title.
        ThirdAnalysisManager.onEvent(context, "view_detail", "product_refund_list", ThirdAnalysisManager.buildStringMap(new String[]{"order", order, "sku", sku, "p_title", page, "action", "click_view_detail"}));
    }

    public static void trackReapplyRefund(Context context, String order, String sku, String page, String reason) {
        // The reason goes under r_reason here and in trackContactOnlineRefund, while
        // trackProductRefundWithReason uses the key reason.
        ThirdAnalysisManager.onEvent(context, "re_apply_refund", "product_refund_schedule", ThirdAnalysisManager.buildStringMap(new String[]{"order", order, "sku", sku, "p_title", page, "action", "click_re_apply_refund", "r_reason", reason}));
    }

    public static void trackContactOnlineRefund(Context context, String order, String sku, String page, String reason) {
        ThirdAnalysisManager.onEvent(context, "contact_online", "product_refund_schedule", ThirdAnalysisManager.buildStringMap(new String[]{"order", order, "sku", sku, "p_title", page, "action", "click_contact_online", "r_reason", reason}));
    }

    public static void trackChooseRefundTag(Context context) {
        // Sends only the fixed action tag_toast under the label product_refund_apply.
        ThirdAnalysisManager.onEvent(context, "choose_refund_tag", "product_refund_apply", ThirdAnalysisManager.buildStringMap(new String[]{"action", "tag_toast"}));
    }

    public static void trackConfirmDeleteImage(Context context, String action) {
        ThirdAnalysisManager.onEvent(context, "confirm_delete_image", "product_refund_apply", ThirdAnalysisManager.buildStringMap(new String[]{"action", action}));
    }

    public static void trackChooseAddressHistory(Context context, String history) {
        // The chosen history entry is reported under history_content with the label
        // receiver_address_page_history.
        ThirdAnalysisManager.onEvent(context, "choice_address", "receiver_address_page_history", ThirdAnalysisManager.buildStringMap(new String[]{"action", "choose_history", "history_content", history}));
    }

    public static void trackProductRefundWithReason(Context context, String order, String sku, String page, String reason) {
        // is_allow is fixed to no_product_refund; trackProductRefund sends the same event and
        // label without is_allow and reason, so the presence of those keys separates the two
        // cases.
        ThirdAnalysisManager.onEvent(context, "product_refund", "product_refund_list", ThirdAnalysisManager.buildStringMap(new String[]{"order", order, "sku", sku, "p_title", page, "action", "click_product_refund", "is_allow", "no_product_refund", "reason", reason}));
    }

    public static void trackProductRefund(Context context, String order, String sku, String page) {
        ThirdAnalysisManager.onEvent(context, "product_refund", "product_refund_list", ThirdAnalysisManager.buildStringMap(new String[]{"order", order, "sku", sku, "p_title", page, "action", "click_product_refund"}));
    }

    public static void trackSubmitRefundApply(Context context, String order, String sku, String page, String pics) {
        // The pics argument is reported under the key time, alongside the fixed action submit_ok.
        ThirdAnalysisManager.onEvent(context, "submit_refund_apply_ok", "product_refund_apply", ThirdAnalysisManager.buildStringMap(new String[]{"order", order, "sku", sku, "p_title", page, "time", pics, "action", "submit_ok"}));
    }

    public static void trackClickChannel(Context context, String channel) {
        // Click, slide and pull channel switches use the same label and key and differ only by
        // event id.
        ThirdAnalysisManager.onEvent(context, "click_channel", "channel", ThirdAnalysisManager.buildStringMap(new String[]{"channel", channel}));
    }

    public static void trackSlideSwitchChannel(Context context, String channel) {
        ThirdAnalysisManager.onEvent(context, "slideswitch_channel", "channel", ThirdAnalysisManager.buildStringMap(new String[]{"channel", channel}));
    }

    public static void trackPullSwitchChannel(Context context, String channel) {
        ThirdAnalysisManager.onEvent(context, "pullswitch_channel", "channel", ThirdAnalysisManager.buildStringMap(new String[]{"channel", channel}));
    }

    public static void trackViewProtection(Context context) {
        ThirdAnalysisManager.onEvent(context, "view_protection", "protection_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "view_protection"}));
    }

    public static void trackClickCancelBind(Context context) {
        ThirdAnalysisManager.onEvent(context, "click_cancel", "bind_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_cancel"}));
    }

    public static void trackClickVipButton(Context context) {
        // Both VIP button methods share event and label; only the action value click_vip_button or
        // click_vip_share differs.
        ThirdAnalysisManager.onEvent(context, "vip_tap_button", "vip_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_vip_button"}));
    }

    public static void trackClickVipShare(Context context) {
        ThirdAnalysisManager.onEvent(context, "vip_tap_button", "vip_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_vip_share"}));
    }

    public static void trackLoginCellNumClick(Context context) {
        // Each login button has its own event id plus a matching action value under the label
        // login_page.
        ThirdAnalysisManager.onEvent(context, "login_page_cellnum", "login_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_login_cellnum"}));
    }

    public static void trackLoginVerifyClick(Context context) {
        ThirdAnalysisManager.onEvent(context, "login_page_verify", "login_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_login_verify"}));
    }

    public static void trackLoginCellLoginClick(Context context) {
        ThirdAnalysisManager.onEvent(context, "login_page_celllogin", "login_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_login_celllogin"}));
    }

    public static void trackLoginWechatClick(Context context) {
        ThirdAnalysisManager.onEvent(context, "login_page_wechatlogin", "login_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_login_wechatlogin"}));
    }

    public static void trackShareWechat(Context context, String action) {
        // The action argument names the share target and is passed through unchanged.
        ThirdAnalysisManager.onEvent(context, "share_wechat", "share_pop", ThirdAnalysisManager.buildStringMap(new String[]{"action", action}));
    }

    public static void trackDepositVerifyCodeClick(Context context) {
        ThirdAnalysisManager.onEvent(context, "vip_deposit_verifycode", "vip_deposit_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_deposit_cellverify"}));
    }

    public static void trackDepositVerifyNextClick(Context context) {
        ThirdAnalysisManager.onEvent(context, "vip_deposit_verifynext", "vip_deposit_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_deposit_cellphone"}));
    }

    public static void trackDepositPasswordClick(Context context) {
        ThirdAnalysisManager.onEvent(context, "vip_deposit_password", "vip_deposit_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_deposit_password"}));
    }

    public static void trackDepositPayMethod(Context context, String type, String source) {
        // The payment type goes under pay_type here but under type in trackDepositPayStatus, so
        // the two events cannot be read with the same key.
        ThirdAnalysisManager.onEvent(context, "vip_deposit_paymethod", "vip_deposit_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "choice_pay_type", "pay_type", type, "source", source}));
    }

    public static void trackDepositPayStatus(Context context, String type, String source) {
        ThirdAnalysisManager.onEvent(context, "vip_deposit_paystatus", "vip_deposit_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_deposit_pay", "type", type, "source", source}));
    }

    public static void trackVipMeDeposit(Context context, String type) {
        ThirdAnalysisManager.onEvent(context, "vip_me_deposit", "vip_me_deposit", ThirdAnalysisManager.buildStringMap(new String[]{"action", "click_vip_deposit", "type", type}));
    }


    public static void trackCartBuy(Context context, boolean isVIP) {
        // The boolean becomes text: true sends ismember, false sends notmember.
        ThirdAnalysisManager.onEvent(context, "cart_buy", "cart_list", ThirdAnalysisManager.buildStringMap(new String[]{"action", "to_pay", "type", isVIP ? "ismember" : "notmember"}));
    }

    public static void trackOrderBuy(Context context, String type) {
        // order_buy and payorder_buy (next method) share the label submit_order and action to_pay;
        // only the event id separates them.
        ThirdAnalysisManager.onEvent(context, "order_buy", "submit_order", ThirdAnalysisManager.buildStringMap(new String[]{"action", "to_pay" , "type", type}));
    }

    public static void trackPayOrderBuy(Context context, String type) {
        ThirdAnalysisManager.onEvent(context, "payorder_buy", "submit_order", ThirdAnalysisManager.buildStringMap(new String[]{"action", "to_pay","type",type}));
    }

    public static void trackCurrentLocation(Context context, String lon, String lat) {
        // The longitude is reported under the key long and the latitude under lat, both as strings
        // passed in by the caller.
        ThirdAnalysisManager.onEvent(context, "current_location", "location", ThirdAnalysisManager.buildStringMap(new String[]{"long", lon, "lat", lat}));
    }

    public static void trackSelectionLocation(Context context, String lon, String lat) {
        ThirdAnalysisManager.onEvent(context, "selection_location", "location", ThirdAnalysisManager.buildStringMap(new String[]{"long", lon, "lat", lat}));
    }

    public static void trackEnterPromotionPage(Context context, String title, String channel, String action, String city, String promotionId) {
        // The action parameter is reported under the key type, not action.
        ThirdAnalysisManager.onEvent(context, "enter_promotion_page", "promotion_page", ThirdAnalysisManager.buildStringMap(new String[]{"title", title, "channel", channel, "type", action, "city", city, "promotion_id", promotionId}));
    }

    public static void trackAddCartPromotion(Context context, String sku, String title, String channel, String city, String num, boolean inc, String promotionId) {
        // inc true sends "+" as the action and false sends "-"; num is passed through as given, so
        // it carries the quantity text the caller supplies.
        ThirdAnalysisManager.onEvent(context, "add_cart", "promotion", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title, "channel", channel, "city", city, "action", inc ? "+" : "-", "num", num, "promotion_id", promotionId}));
    }

    public static void trackViewCartPromotion(Context context, String promotionId) {
        ThirdAnalysisManager.onEvent(context, "view_cart", "promotion", ThirdAnalysisManager.buildStringMap(new String[]{"promotion_id", promotionId}));
    }

    public static void trackSharePromotion(Context context, String action, String promotionId) {
        // The action argument is reported under the key share_to.
        ThirdAnalysisManager.onEvent(context, "share_page", "promotion", ThirdAnalysisManager.buildStringMap(new String[]{"share_to", action, "promotion_id", promotionId}));
    }

    public static void trackViewPromotionDetail(Context context, String promotionId) {
        // view_detail is also used by trackViewRefundProductDetail; the label promotion versus
        // product_refund_list separates them.
        ThirdAnalysisManager.onEvent(context, "view_detail", "promotion", ThirdAnalysisManager.buildStringMap(new String[]{"promotion_id", promotionId}));
    }

    public static void trackViewJListEmpty(Context context) {
        // Sends view_j_list with an empty label and an empty property array, unlike
        // trackViewJList, which uses the label j_list and a sku list.
        ThirdAnalysisManager.onEvent(context, "view_j_list", "", ThirdAnalysisManager.buildStringMap(new String[]{}));
    }

    public static void trackViewJList(Context context, List<String> skus) {
        // Here the list is encoded with fastjson, so A1 and B2 become ["A1","B2"] with quotes,
        // unlike the "[A1, B2]" that toString gives in the other list methods; the city comes from
        // AppAddressManager instead of a parameter.
        Map<String, String> map = ThirdAnalysisManager.buildStringMap(new String[]{"skus", JSONObject.toJSONString(skus), "city", AppAddressManager.getCityCode()});
        // getCityCode is called again for this map, so each map holds the value from its own read.
        Map<Object, Object> mapmf = ThirdAnalysisManager.buildObjectMap("skus", skus, "city", AppAddressManager.getCityCode());
        ThirdAnalysisManager.onEventTD(context, "view_j_list", "j_list", map);
        // The Object map keeps skus as a list, so the two reports hold the same skus in different
        // forms.
        ThirdAnalysisManager.onEventMF("view_j_list", "j_list", mapmf);
    }

    public static void trackViewJProduct(Context context, String sku, String title) {
        ThirdAnalysisManager.onEvent(context, "view_j_product", "j_product_detail", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title}));
    }

    public static void trackJProductToBuy(Context context, String sku, String title) {
        // Same event and label as trackViewJProduct; the extra action to_buy marks the buy tap.
        ThirdAnalysisManager.onEvent(context, "view_j_product", "j_product_detail", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title, "action", "to_buy"}));
    }

    public static void trackViewJPay(Context context, String sku, String title) {
        ThirdAnalysisManager.onEvent(context, "view_j_pay", "j_pay_detail", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title}));
    }

    public static void trackJBuy(Context context, String sku, String title) {
        // The event is j_buy with label submit_j_order; the sku and title are sent with the fixed
        // action to_pay.
        ThirdAnalysisManager.onEvent(context, "j_buy", "submit_j_order", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title, "action", "to_pay"}));
    }

    public static void trackShareToTimeline(Context context, String sku) {
        // Timeline and weibo shares share event and label; only the action value differs, and the
        // sku is sent with each.
        ThirdAnalysisManager.onEvent(context, "product_detail_share", "product_detail", ThirdAnalysisManager.buildStringMap(new String[]{"action", "share_to_timeline", "sku", sku}));
    }

    public static void trackShareToWeibo(Context context, String sku) {
        ThirdAnalysisManager.onEvent(context, "product_detail_share", "product_detail", ThirdAnalysisManager.buildStringMap(new String[]{"action", "share_to_weibo", "sku", sku}));
    }

    public static void trackClickRedpacket(Context context) {
        // The share_paid label groups the red packet, reward rule, share-to-friend, profit list
        // and fromsource events.
        ThirdAnalysisManager.onEvent(context, "click_redpacket", "share_paid", ThirdAnalysisManager.buildStringMap(new String[]{"action", "redpacket"}));
    }

    public static void trackRewardRule(Context context) {
        ThirdAnalysisManager.onEvent(context, "reward_rule", "share_paid", ThirdAnalysisManager.buildStringMap(new String[]{"action", "reward_rule"}));
    }

    public static void trackShareToFriend(Context context, String action) {
        ThirdAnalysisManager.onEvent(context, "share_to_friend", "share_paid", ThirdAnalysisManager.buildStringMap(new String[]{"action", action}));
    }

    public static void trackProfitList(Context context) {
        ThirdAnalysisManager.onEvent(context, "profit_list", "share_paid", ThirdAnalysisManager.buildStringMap(new String[]{"action", "profit_list"}));
    }

    public static void trackInvitation(Context context) {
        // An empty array is passed, so this event carries no properties.
        ThirdAnalysisManager.onEvent(context, "n_invitation", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{}));
    }

    public static void trackClickStore(Context context, String num) {
        // The n_individual_center counters send the num string unchanged under the key num.
        ThirdAnalysisManager.onEvent(context, "click_store", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackClickObligation(Context context, String num) {
        ThirdAnalysisManager.onEvent(context, "click_obligation", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackClickNoSend(Context context, String num) {
        ThirdAnalysisManager.onEvent(context, "click_no_send", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackClickTransporting(Context context, String num) {
        ThirdAnalysisManager.onEvent(context, "click_transporting", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackClickAftermarket(Context context, String num) {
        ThirdAnalysisManager.onEvent(context, "click_aftermarket", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackViewAllOrders(Context context) {
        ThirdAnalysisManager.onEvent(context, "view_all_orders", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{}));
    }

    public static void trackViewBalance(Context context, String num) {
        ThirdAnalysisManager.onEvent(context, "view_balance", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackClickStoreBalance(Context context, String num) {
        // click_store is also sent by trackClickStore; the label my_balance versus
        // n_individual_center tells the two entry points apart.
        ThirdAnalysisManager.onEvent(context, "click_store", "my_balance", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackViewCoupon(Context context, String num) {
        ThirdAnalysisManager.onEvent(context, "view_coupon", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackViewCredit(Context context, String num) {
        ThirdAnalysisManager.onEvent(context, "view_credit", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{"num", num}));
    }

    public static void trackViewAddress(Context context) {
        ThirdAnalysisManager.onEvent(context, "view_address", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{}));
    }

    public static void trackClickMark(Context context) {
        ThirdAnalysisManager.onEvent(context, "click_mark", "n_individual_center", ThirdAnalysisManager.buildStringMap(new String[]{}));
    }

    public static void trackChangeChannel(Context context, String id) {
        // The id argument is reported under the key channel.
        ThirdAnalysisManager.onEvent(context, "change_channel", "groupbuy_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"channel", id}));
    }

    public static void trackViewGroupbuyChannel(Context context, String id) {
        ThirdAnalysisManager.onEvent(context, "view_groupbuy", "groupbuy_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"channel", id}));
    }

    public static void trackGroupbuyDetail(Context context, String id) {
        // Adds the fixed action group_detail beside the channel id.
        ThirdAnalysisManager.onEvent(context, "groupbuy_detail", "groupbuy_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "group_detail", "channel", id}));
    }

    public static void trackGroupbuyShare(Context context, String title) {
        ThirdAnalysisManager.onEvent(context, "groupbuy_share", "groupbuy_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", title}));
    }

    public static void trackJoinGroup(Context context, String groupId) {
        // The group id is reported under the key action, not under its own key.
        ThirdAnalysisManager.onEvent(context, "join_group", "groupbuy_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", groupId}));
    }

    public static void trackViewGroupbuyProduct(Context context, String sku, String title) {
        // view_groupbuy is also sent by trackViewGroupbuyChannel; the label groupbuy_detail and
        // the sku and title keys separate the product view.
        ThirdAnalysisManager.onEvent(context, "view_groupbuy", "groupbuy_detail", ThirdAnalysisManager.buildStringMap(new String[]{"sku", sku, "p_title", title}));
    }

    public static void trackClickGroupbuy(Context context, String title) {
        ThirdAnalysisManager.onEvent(context, "click_groupbuy", "groupbuy_detail", ThirdAnalysisManager.buildStringMap(new String[]{"action", title}));
    }

    public static void trackGroupbuyShareMain(Context context, String action) {
        // Sends the same event, label and key as trackGroupbuyShare, so calls to either produce
        // the same kind of record.
        ThirdAnalysisManager.onEvent(context, "groupbuy_share", "groupbuy_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", action}));
    }

    public static void trackSendCoupon(Context context, String title) {
        ThirdAnalysisManager.onEvent(context, "send_coupon", "groupbuy_main_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", title}));
    }

    public static void trackFromSource(Context context, String title) {
        ThirdAnalysisManager.onEvent(context, "fromsource", "share_paid", ThirdAnalysisManager.buildStringMap(new String[]{"action", title}));
    }

    public static void trackClickToLook(Context context) {
        ThirdAnalysisManager.onEvent(context, "click_to_look", "empty_page", ThirdAnalysisManager.buildStringMap(new String[]{"action", "to_look"}));
    }

    public static void trackViewOrderList(Context context, String state, String type) {
        // Both the order state and the type are passed through as given.
        ThirdAnalysisManager.onEvent(context, "view_order", "order_list", ThirdAnalysisManager.buildStringMap(new String[]{"state", state, "type", type}));
    }

    public static void trackChannelTopTab(Context context, String type) {
        ThirdAnalysisManager.onEvent(context, "choice_address", "channel_top", ThirdAnalysisManager.buildStringMap(new String[]{"tab", type}));
    }

    public static void trackEnoughOrder(Context context) {
        // Sends the fixed action to_enough_order from the cart list.
        ThirdAnalysisManager.onEvent(context, "enough_order", "cart_list", ThirdAnalysisManager.buildStringMap(new String[]{"action", "to_enough_order"}));
    }

    public static void trackAddCartList(Context context, List<String> skus, List<String> titles, String action) {
        // skus and titles must not be null, because toString is called on both; action is passed
        // through as given.
        Map<String, String> map = ThirdAnalysisManager.buildStringMap(new String[]{"sku", skus.toString(), "p_title", titles.toString(), "action", action});
        Map<Object, Object> mapmf = ThirdAnalysisManager.buildObjectMap("sku", skus, "p_title", titles, "action", action);
        ThirdAnalysisManager.onEventTD(context, "add_cart", "cart_list", map);
        ThirdAnalysisManager.onEventMF("add_cart", "cart_list", mapmf);
    }

    public static void trackBuyCartList(Context context, List<String> skus, List<String> nums) {
        // The action is fixed to to_pay; event buy with label cart_list marks paying from the
        // cart.
        Map<String, String> map = ThirdAnalysisManager.buildStringMap(new String[]{"sku", skus.toString(), "num", nums.toString(), "action", "to_pay"});
        Map<Object, Object> mapmf = ThirdAnalysisManager.buildObjectMap("sku", skus, "num", nums, "action", "to_pay");
        ThirdAnalysisManager.onEventTD(context, "buy", "cart_list", map);
        ThirdAnalysisManager.onEventMF("buy", "cart_list", mapmf);
    }


    public static void trackReturnConfirmation(Context context, String status) {
        // The status argument is reported under the key action.
        ThirdAnalysisManager.onEvent(context, "return_confirmation", "submit_order", ThirdAnalysisManager.buildStringMap(new String[]{"action", status}));
    }

    public static void trackBuySubmitOrder(Context context, List<String> skus, List<String> nums) {
        // Builds the same maps as trackBuyCartList; only the label submit_order differs in the two
        // reports.
        Map<String, String> map = ThirdAnalysisManager.buildStringMap(new String[]{"sku", skus.toString(), "num", nums.toString(), "action", "to_pay"});
        Map<Object, Object> mapmf = ThirdAnalysisManager.buildObjectMap("sku", skus, "num", nums, "action", "to_pay");
        ThirdAnalysisManager.onEventTD(context, "buy", "submit_order", map);
        ThirdAnalysisManager.onEventMF("buy", "submit_order", mapmf);
    }

    public static void trackBottomNav(Context context, List<String> skus, List<String> nums, String current, String last) {
        // Null lists become an empty string instead of throwing; e.g. skus null and nums holding 2
        // and 1 in an ArrayList give sku "" and num "[2, 1]".
        Map<String, String> map = ThirdAnalysisManager.buildStringMap(new String[]{"last_page", last, "sku", skus == null ? "" : skus.toString(), "num", nums == null ? "" : nums.toString()});
        // This map receives the lists as given, so a null skus or nums is passed on as null here.
        Map<Object, Object> mapmf = ThirdAnalysisManager.buildObjectMap("last_page", last, "sku", skus, "num", nums);
        // The current page is used as the label and the previous page is sent under last_page, so
        // each destination tab is reported as its own label.
        ThirdAnalysisManager.onEventTD(context, "bottom_nav", current, map);
        ThirdAnalysisManager.onEventMF("bottom_nav", current, mapmf);
    }
}
