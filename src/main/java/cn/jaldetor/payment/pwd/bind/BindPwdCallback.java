/*
 * Turns the reply to the pay-password bind request from PayPwdBinder into exactly one call on the
 * binder's PayPwdView. A body that parses and has no error_msg text gives onSuccess. An HTTP error
 * code, a transport failure, an empty body, an error_msg value or unparsable JSON gives onError.
 * Each override runs the RequestCallback base method first.
 */
package cn.jaldetor.payment.pwd.bind;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.network.RequestCallback;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class BindPwdCallback extends RequestCallback {
    final PayPwdBinder binder;

    BindPwdCallback(PayPwdBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        binder.view.onError("");
    }

    @Override
    public void onFailure(Request call, Exception exception) {
        super.onFailure(call, exception);
        binder.view.onError("网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        if (FormatUtils.isEmptyText(responseString)) {
            binder.view.onError("");
        } else {
            try {
                // optString returns an empty string when error_msg is absent, so a body without
                // that key counts as success.
                JSONObject json = NBSJSONObjectInstrumentation.init(responseString);
                String error = json.optString("error_msg");
                if (FormatUtils.isEmptyText(error)) {
                    binder.view.onSuccess();
                } else {
                    binder.view.onError(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                binder.view.onError("");
            }
        }
    }
}
