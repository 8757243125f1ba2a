/*
 * Turns the reply to a balance payment into one call on PayManager's callback, success or failure,
 * and shows a toast on each failure path.
 */
package cn.jaldetor.manager;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

/** The server's answer to a balance payment: code 0 is paid, else its msg is shown. */
class BalancePayCallback extends HttpClient.RequestCallback {

    final PayManager manager;

    BalancePayCallback(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String body) {
        JSONObject json = JSON.parseObject(body);
        if (json != null && json.getIntValue("code") == 0) {
            manager.callback.onPaySuccess();
        } else {
            // When the body does not parse, the fixed failure text replaces the server's msg.
            AppUtils.showToast(json == null ? "支付失败" : json.getString("msg"));
            manager.callback.onPayFailure();
        }
    }

    @Override
    public void onErrorCode(int code) {
        // An HTTP error code shows the same fixed text; the code itself is not shown.
        AppUtils.showToast("支付失败");
        manager.callback.onPayFailure();
    }

    @Override
    public void onFailure(Request request, Exception e) {
        // Logged under PayManager's tag, as this callback only serves it.
        AppLogger.logException("PayManager", e);
        AppUtils.showToast("网络连接失败");
        manager.callback.onPayFailure();
    }
}
