/*
 * Turns the checkout prepare response into a ShoppingCartPrepare and posts it in a PrepareEvent.
 * Each top-level key is read as a string and parsed on its own: the cart lists go through
 * ShoppingCartListParser, the objects and arrays through fastjson, and the coupons object is split
 * into its parsed datas list, the raw datas text and use_index. HTTP errors, network failures, a
 * non-zero server code and any exception while parsing all post PrepareEvent(false). onErrorCode
 * and onFailure here skip the super call.
 */
package cn.jaldetor.order.confirm.interactor;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.confirm.bean.Coupon;
import cn.jaldetor.order.confirm.bean.PayTypeInfo;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.confirm.bean.ShoppingCartPrepare;
import cn.jaldetor.order.confirm.event.PrepareEvent;
import cn.jaldetor.parser.ShoppingCartListParser;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Request;

class PrepareCallback extends RequestCallback {
    final OrderConfirmInteractor interactor;

    PrepareCallback(OrderConfirmInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onErrorCode(int statusCode) {
        EventBus.getDefault().post(new PrepareEvent(false));
    }

    @Override
    public void onFailure(Request call, Exception e) {
        EventBus.getDefault().post(new PrepareEvent(false));
    }

    @Override
    public void onResponse(String content) {
        super.onResponse(content);
        try {
            ErrorInfo error = parseResult(content);
            if (error.errorCode == 0) {
                JSONObject jsonObject = JSONObject.parseObject(content);
                // A body that parses to null posts no event at all.
                if (jsonObject != null) {
                    ShoppingCartPrepare prepare = new ShoppingCartPrepare();
                    prepare.failed = ShoppingCartListParser.parseCartList(false, JSONArray.parseArray(jsonObject.getString("failed")));
                    prepare.success = ShoppingCartListParser.parseCartList(true, JSONArray.parseArray(jsonObject.getString("success")));
                    prepare.priceArea = JSONObject.parseObject(jsonObject.getString("price_area"), PriceArea.class);
                    prepare.discount_list = JSONObject.parseArray(jsonObject.getString("discount_list"),PriceAndPromotion.DiscountInfo.class);

                    // coupons must be present. Without it, couponJsonObject is null, the next line
                    // throws, and the catch turns the whole response into PrepareEvent(false).
                    JSONObject couponJsonObject = JSONObject.parseObject(jsonObject.getString("coupons"));
                    List datas = JSONArray.parseArray(couponJsonObject.getString("datas"), Coupon.class);
                    // getIntValue yields 0 when use_index is missing, so the first coupon then
                    // counts as the selected one.
                    prepare.userIndex = couponJsonObject.getIntValue("use_index");
                    prepare.coupons = datas;
                    prepare.couponsJson = couponJsonObject.getString("datas");

                    // A missing otd, price_area, pay_type_info or similar key leaves the matching
                    // field null, because parsing a null string yields null.
                    prepare.otds = JSONArray.parseArray(jsonObject.getString("otd"), ShoppingCartPrepare.Otd.class);
                    prepare.priceSign = jsonObject.getString("price_sign");
                    prepare.stationCode = jsonObject.getString("station_code");
                    // Integer fields fall back to 0 when absent. For show_time_select, 0 is the
                    // value its field note marks as shown.
                    prepare.isBusiness = jsonObject.getIntValue("is_business");
                    prepare.warningMsg = jsonObject.getString("warning_msg");
                    prepare.balance_type = jsonObject.getIntValue("balance_type");
                    prepare.vip_verify_content = jsonObject.getString("vip_verify_content");
                    prepare.pay_type_info = JSONObject.parseObject(jsonObject.getString("pay_type_info"), PayTypeInfo.class);
                    prepare.prompt_msg = jsonObject.getString("prompt_msg");
                    prepare.arrive_time_tips = JSONObject.parseArray(jsonObject.getString("arrive_time_tips"), String.class);
                    prepare.show_time_select = jsonObject.getIntValue("show_time_select");

                    EventBus.getDefault().post(new PrepareEvent(prepare));
                }
            } else {
                // The server's message is dropped here; subscribers see only the failure flag.
                AppLogger.logDebug(OrderConfirmInteractor.TAG, "dialog error");
                EventBus.getDefault().post(new PrepareEvent(false));
            }
        } catch (Exception e) {
            AppLogger.logException(OrderConfirmInteractor.TAG, e);
            EventBus.getDefault().post(new PrepareEvent(false));
        }
    }
}
