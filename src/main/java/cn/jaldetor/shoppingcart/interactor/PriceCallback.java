/*
 * Turns the reply to CartInteractor.fetchPriceAndPromotion into a PromotionEvent. Code 0 with a
 * non-empty body posts the parsed PriceAndPromotion. A nonzero code shows its message as a toast
 * and posts null, as do empty bodies, parse errors, HTTP error states and transport failures.
 */
package cn.jaldetor.shoppingcart.interactor;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.ApiCallback;
import cn.jaldetor.shoppingcart.bean.PriceAndPromotion;
import cn.jaldetor.shoppingcart.event.PromotionEvent;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class PriceCallback extends ApiCallback {

    final boolean vip;

    final CartInteractor interactor;

    PriceCallback(CartInteractor interactor, boolean vip) {
        this.interactor = interactor;
        this.vip = vip;
    }

    /**
     * Doesn't call super; posting a null promotion still gives listeners an answer.
     */
    @Override
    public void onErrorCode(int state) {
        EventBus.getDefault().post(new PromotionEvent(null, vip));
    }

    @Override
    public void onFailure(Request request, Exception e) {
        EventBus.getDefault().post(new PromotionEvent(null, vip));
    }

    @Override
    public void onSuccess(String data) {
        super.onSuccess(data);
        PriceAndPromotion res = null;
        ErrorInfo errorInfo = parseResult(data);
        // res stays null unless the code is 0, the body is non-empty and fastjson parses it.
        if (errorInfo.errorCode == 0) {
            if (!FormatUtils.isEmptyText(data)) {
                try {
                    res = JSONObject.parseObject(data, PriceAndPromotion.class);
                } catch (Exception e) {
                    AppLogger.logException("ShoppingCartInteractor", e);
                }
            }
        } else {
            AppUtils.showToast(errorInfo.errorMessage);
        }
        // Posted on every path through onSuccess, whether res is set or null.
        EventBus.getDefault().post(new PromotionEvent(res, vip));
    }
}
