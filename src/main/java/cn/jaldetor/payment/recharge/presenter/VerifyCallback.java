/*
 * Handles the order verify step: an error_code of OK moves on to prepay, another code ends the
 * attempt with the returned error_msg, and transport errors, empty bodies or malformed JSON end it
 * with a fixed message.
 */
package cn.jaldetor.payment.recharge.presenter;

import cn.jaldetor.network.JaldeTorRequestCallback;
import cn.jaldetor.util.FormatUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyCallback extends JaldeTorRequestCallback {
    final RechargeFlowPresenter presenter;

    VerifyCallback(RechargeFlowPresenter presenter) {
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
            // With org.json, getString throws on a missing key, so a reply lacking error_msg fails
            // even when error_code is OK.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            String errorCode = jsonObject.getString("error_code");
            String errorMsg = jsonObject.getString("error_msg");
            if ("OK".equals(errorCode)) {
                // prepay reads recharge_no from the order info that OrderCallback stored before
                // this step.
                presenter.prepay();
            } else {
                presenter.view.onRechargeFailed(errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            presenter.view.onRechargeFailed("服务器出错，请重试");
        }
    }
}
