/*
 * Turns the prepay response into a PayInfoEvent on the default bus. Network failures, HTTP error
 * codes and exceptions while parsing all post a failure event. A zero business error code parses
 * the whole response body into PayInfo and posts it. Any other code only shows the server message
 * as a toast, so subscribers get no event in that case.
 */
package cn.jaldetor.order.pay.interactor;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.order.pay.bean.PayInfo;
import cn.jaldetor.order.pay.event.PayInfoEvent;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class PayInfoCallback extends JaldeTorRequestCallback {
    final OrderPayInteractor interactor;

    PayInfoCallback(OrderPayInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onFailure(Request call, Exception e) {
        EventBus.getDefault().post(new PayInfoEvent(false));
    }

    @Override
    public void onErrorCode(int responseCode) {
        EventBus.getDefault().post(new PayInfoEvent(false));
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            ErrorInfo errorInfo = parseResult(result);
            if (errorInfo.errorCode == 0) {
                // The same body is read twice: once for the error info and once for the payment
                // fields.
                PayInfo payInfo = JSONObject.parseObject(result, PayInfo.class);
                EventBus.getDefault().post(new PayInfoEvent(payInfo));
            } else {
                AppUtils.showToast(errorInfo.errorMessage);
            }
        } catch (Exception e) {
            AppLogger.logException("OrderPayInteractor", e);
            EventBus.getDefault().post(new PayInfoEvent(false));
        }
    }
}
