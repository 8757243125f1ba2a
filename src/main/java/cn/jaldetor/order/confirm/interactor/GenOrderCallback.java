/*
 * Handles the order-creation response. HTTP and network failures post GenOrderEvent(false), and
 * success posts the order id read from the body's id field. Server error 210001 goes to
 * BuyLimitChecker.check(0). Any other server error shows a toast with the server's message.
 * Neither of these two error paths posts an event.
 */
package cn.jaldetor.order.confirm.interactor;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.order.confirm.event.GenOrderEvent;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.BuyLimitChecker;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class GenOrderCallback extends RequestCallback {
    final OrderConfirmInteractor interactor;

    GenOrderCallback(OrderConfirmInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onErrorCode(int statusCode) {
        super.onErrorCode(statusCode);
        EventBus.getDefault().post(new GenOrderEvent(false));
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        EventBus.getDefault().post(new GenOrderEvent(false));
    }

    @Override
    public void onResponse(String content) {
        super.onResponse(content);
        ErrorInfo error = parseResult(content);
        if (error.errorCode == 0) {
            // With error code 0, an empty body or one that parses to null posts no event.
            if (!FormatUtils.isEmptyText(content)) {
                int id;
                JSONObject jsonObject = JSONObject.parseObject(content);
                if (jsonObject != null) {
                    // getIntValue yields 0 when id is missing, so an event with order id 0 can be
                    // posted.
                    id = jsonObject.getIntValue("id");
                    EventBus.getDefault().post(new GenOrderEvent(id));
                }
            }
        } else if (error.errorCode == 210001) {
            BuyLimitChecker.check(0);
        } else {
            // The server's message reaches the user only through this toast. Subscribers get no
            // GenOrderEvent here.
            AppLogger.logDebug(OrderConfirmInteractor.TAG, "dialog error");
            AppUtils.showToast(error.errorMessage);
        }
    }
}
