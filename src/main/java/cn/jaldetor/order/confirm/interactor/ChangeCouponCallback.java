/*
 * Handles the change-coupon response and turns every outcome into a PriceAreaEvent on the default
 * EventBus. HTTP error codes, network failures, an empty body and any exception while parsing all
 * post a failure event. A non-zero server error code posts a failure event that also carries the
 * server's message. On success the body is parsed twice: once whole as a PriceArea, and once as a
 * generic object so that discount_list can be pulled out.
 */
package cn.jaldetor.order.confirm.interactor;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.confirm.bean.PriceArea;
import cn.jaldetor.order.confirm.event.PriceAreaEvent;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class ChangeCouponCallback extends RequestCallback {
    final OrderConfirmInteractor interactor;

    ChangeCouponCallback(OrderConfirmInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onErrorCode(int statusCode) {
        super.onErrorCode(statusCode);
        EventBus.getDefault().post(new PriceAreaEvent(false));
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        EventBus.getDefault().post(new PriceAreaEvent(false));
    }

    @Override
    public void onResponse(String content) {
        super.onResponse(content);
        try {
            // The inherited parseResult yields the server's error code and message. Code 0 is the
            // only success value.
            ErrorInfo error = parseResult(content);
            if (error.errorCode == 0) {
                if (!FormatUtils.isEmptyText(content)) {
                    PriceArea priceArea;
                    // Here the price fields sit at the top level of the body, not under price_area
                    // as they do in the prepare response.
                    priceArea = JSONObject.parseObject(content, PriceArea.class);
                    PriceAreaEvent priceAreaEvent = new PriceAreaEvent(priceArea);

                    JSONObject jsonObject = JSON.parseObject(content);
                    // When the key is absent, discountList stays null, so subscribers must check
                    // it before use.
                    if (jsonObject.getString("discount_list") != null) {
                        priceAreaEvent.discountList = JSONObject.parseArray(jsonObject.getString("discount_list"),PriceAndPromotion.DiscountInfo.class);
                    }

                    EventBus.getDefault().post(priceAreaEvent);
                } else {
                    EventBus.getDefault().post(new PriceAreaEvent(false));
                }
            } else {
                PriceAreaEvent priceAreaEvent = new PriceAreaEvent(false);
                priceAreaEvent.errorMessage = error.errorMessage;
                EventBus.getDefault().post(priceAreaEvent);
            }
        } catch (Exception e) {
            // Any parsing failure is logged under the interactor's tag and still reported as a
            // failure event, so a subscriber is not left without an answer.
            AppLogger.logException(OrderConfirmInteractor.TAG, e);
            EventBus.getDefault().post(new PriceAreaEvent(false));
        }
    }
}
