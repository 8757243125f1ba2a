/*
 * Reports the outcome of the SMS-code request as toasts. A null or empty body and transport errors
 * give network-failure toasts. Code 0 confirms sending, code 3 ends the countdown at once, codes
 * 208 and 209 open the graph-code dialog, and any other code shows the server's msg.
 */
package cn.jaldetor.login.presenter;

import cn.jaldetor.network.JsonResponseHandler;
import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class SmsCodeCallback extends JsonResponseHandler {
  final LoginPresenter presenter;

  SmsCodeCallback(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onErrorCode(int code) {
    super.onErrorCode(code);
    AppUtils.showToast("网络连接失败");
  }

  @Override
  public void onFailure(Request call, Exception e) {
    super.onFailure(call, e);
    AppUtils.showToast("网络连接失败");
  }

  @Override
  protected void handleJsonResponse(JSONObject json) {
    if (json == null || json.size() == 0) {
      AppUtils.showToast("网络连接失败,请稍后重试");
      return;
    }
    if (json.getIntValue("code") == 0) {
      AppUtils.showToast("验证码发送成功");
    } else if (json.getIntValue("code") == 3) {
      // Ending the countdown re-enables get-code if the phone field still holds 11 characters.
      presenter.onCountdownFinished();
    } else if (json.getIntValue("code") == 208 || json.getIntValue("code") == 209) {
      // ask for the graph code before requesting again
      presenter.requestCaptcha();
      AppUtils.showToast(json.getString("msg"));
    } else {
      // other errors
      AppUtils.showToast(json.getString("msg"));
    }
  }
}
