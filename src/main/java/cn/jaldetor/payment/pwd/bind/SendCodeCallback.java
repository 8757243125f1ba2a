/*
 * Reports the outcome of the send-code request to the presenter's view. If the parsed body has no
 * error_msg it calls onCodeSent, otherwise showError with the server message or a fixed text. In
 * BindPayPhoneActivity, onCodeSent disables the send button and starts the presenter's countdown.
 * Every path except transport failure also writes a warning-level log line under the presenter's
 * tag.
 */
package cn.jaldetor.payment.pwd.bind;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.util.log.AppLogger;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class SendCodeCallback extends RequestCallback {
    final BindPhonePresenter owner;

    SendCodeCallback(BindPhonePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        owner.view.showError("");
        AppLogger.logWarning(owner.tag, "onCodeError");
    }

    @Override
    public void onFailure(Request call, Exception exception) {
        super.onFailure(call, exception);
        // Unlike the other paths, this method writes no log line of its own for a transport
        // failure.
        owner.view.showError("网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        if (FormatUtils.isEmptyText(responseString)) {
            owner.view.showError("");
            AppLogger.logWarning(owner.tag, "onSuccess response is null");
        } else {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(responseString);
                String errorMessage = json.optString("error_msg");
                if (FormatUtils.isEmptyText(errorMessage)) {
                    owner.view.onCodeSent();
                } else {
                    owner.view.showError(errorMessage);
                }
                // The whole response body is logged for both the success case and the server-error
                // case, after the view has been told.
                AppLogger.logWarning(owner.tag, "onSuccess response " + responseString);
            } catch (JSONException e) {
                e.printStackTrace();
                owner.view.showError("");
                AppLogger.logWarning(owner.tag, "onSuccess json error ");
            }
        }
    }
}
