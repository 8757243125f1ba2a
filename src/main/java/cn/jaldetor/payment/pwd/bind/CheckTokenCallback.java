/*
 * Handles the token-check reply for BindPhonePresenter. A body with no error_msg and a non-empty
 * access_token passes that token to the presenter's view through onVerified, and
 * BindPayPhoneActivity then opens the password screen. Every other outcome ends in one showToast
 * call, which in BindPayPhoneActivity hides the loading dialog first. Those outcomes are an error
 * code, a network failure, an empty body, a missing token, a server error_msg or malformed JSON.
 */
package cn.jaldetor.payment.pwd.bind;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.network.RequestCallback;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class CheckTokenCallback extends RequestCallback {
    final BindPhonePresenter owner;

    CheckTokenCallback(BindPhonePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        owner.view.showToast("");
    }

    @Override
    public void onFailure(Request call, Exception exception) {
        super.onFailure(call, exception);
        owner.view.showToast("网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        if (FormatUtils.isEmptyText(responseString)) {
            owner.view.showToast("");
        } else {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(responseString);
                String error = json.optString("error_msg");
                String token = json.optString("access_token");
                // error_msg is checked before access_token, so a body that carries both is treated
                // as a failure and the token is dropped.
                if (FormatUtils.isEmptyText(error)) {
                    if (FormatUtils.isEmptyText(token)) {
                        owner.view.showToast("");
                    } else {
                        owner.view.onVerified(token);
                    }
                } else {
                    owner.view.showToast(error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                owner.view.showToast("");
            }
        }
    }
}
