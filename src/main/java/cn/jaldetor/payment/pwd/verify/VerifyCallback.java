/*
 * Turns the pay-password verification reply into one PwdVerifyView call. A parsed body goes to
 * onCheckResult with a success flag and the two strings read from it. Any failure goes to
 * onVerifyError: an empty body, an HTTP error code, a transport failure or a JSON exception.
 */
package cn.jaldetor.payment.pwd.verify;

import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.payment.pwd.view.PwdVerifyView;
import cn.jaldetor.util.FormatUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
class VerifyCallback extends RequestCallback {
    final PayPwdVerifier owner;
    final PwdVerifyView view;

    VerifyCallback(PayPwdVerifier owner, PwdVerifyView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onSuccess(String responseString) {
        super.onSuccess(responseString);
        if (FormatUtils.isEmptyText(responseString)) {
            view.onVerifyError("服务器出错请重试");
        } else {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(responseString);
                // getInt and getString throw JSONException when a key is missing, unlike optString
                // in the sibling callbacks. An incomplete body is therefore reported as an error,
                // not passed on as a partial result.
                int checkCode = json.getInt("check_code");
                String verifyCode = json.getString("");
                String phoneNumber = json.getString("phone_number");
                // Only a check_code of 1 counts as success. A value of 0, 2 or any other integer
                // gives false, and the two strings are still passed on.
                boolean isCheckSucceed = checkCode == 1;
                view.onCheckResult(isCheckSucceed, verifyCode, phoneNumber);
            } catch (JSONException e) {
                e.printStackTrace();
                view.onVerifyError("");
            }
        }
    }

    @Override
    public void onFailure(Request call, Exception exception) {
        super.onFailure(call, exception);
        view.onVerifyError("网络状态不好，请重试");
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        view.onVerifyError("");
    }
}
