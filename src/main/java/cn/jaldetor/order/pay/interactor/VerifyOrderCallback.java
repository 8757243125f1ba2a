/*
 * Turns the order-verify response into a VerifyOrderEvent on the default bus. Transport failures,
 * HTTP error codes and parsing exceptions post a disabled event. Error code 0 posts an enabled
 * event that allows payment, and 190003 posts an enabled event that forbids it. Any other code
 * only shows the server message as a toast and posts nothing.
 */
package cn.jaldetor.order.pay.interactor;

import cn.jaldetor.network.ErrorInfo;
import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.order.pay.event.VerifyOrderEvent;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;

import de.greenrobot.event.EventBus;

import okhttp3.Request;

class VerifyOrderCallback extends JaldeTorRequestCallback {
    final OrderPayInteractor interactor;

    VerifyOrderCallback(OrderPayInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public void onFailure(Request call, Exception e) {
        EventBus.getDefault().post(new VerifyOrderEvent(false));
    }

    @Override
    public void onErrorCode(int responseCode) {
        EventBus.getDefault().post(new VerifyOrderEvent(false));
    }

    @Override
    public void onSuccess(String result) {
        super.onSuccess(result);
        try {
            ErrorInfo errorInfo = parseResult(result);
            if (errorInfo.errorCode == 0) {
                EventBus.getDefault().post(new VerifyOrderEvent(true, true));
            } else if (errorInfo.errorCode == 190003) {
                // 订单当前不可支付
                EventBus.getDefault().post(new VerifyOrderEvent(true, false));
            } else {
                AppUtils.showToast(errorInfo.errorMessage);
            }
        } catch (Exception e) {
            // Logged under the interactor's name, so both callbacks share one log tag.
            AppLogger.logException("OrderPayInteractor", e);
            EventBus.getDefault().post(new VerifyOrderEvent(false));
        }
    }
}
