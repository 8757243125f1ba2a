/*
 * Handles the prepare step that opens a recharge attempt: an error_code of OK moves on to
 * createOrder, another code ends the attempt with the server's error_msg, and transport errors,
 * empty bodies or malformed JSON end it with a fixed message.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class PrepareCallback extends JaldeTorRequestCallback {
    final RechargeFlowPresenter presenter;

    PrepareCallback(RechargeFlowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onErrorCode(int code) {
        super.onErrorCode(code);
        presenter.view.onRechargeFailed("服务器出错，请重试");
    }

    @Override
    public void onFailure(Request call, Exception e) {
        super.onFailure(call, e);
        presenter.view.onRechargeFailed("网络状态不好，请重试");
    }

    @Override
    public void onSuccess(String json) {
        super.onSuccess(json);
        if (FormatUtils.isEmptyText(json)) {
            presenter.view.onRechargeFailed("服务器出错，请重试");
            return;
        }
        try {
            // With org.json, getString throws JSONException when a key is missing, so error_code
            // and error_msg must both be present even on success, or the catch below reports a
            // server error.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            String errorCode = jsonObject.getString("error_code");
            String errorMsg = jsonObject.getString("error_msg");
            if ("OK".equals(errorCode)) {
                presenter.createOrder();
            } else {
                presenter.view.onRechargeFailed(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.view.onRechargeFailed("服务器出错，请重试");
        }
    }
}
