/*
 * Handles the verify-captcha login response. Code 0 fetches the user detail and tells the view
 * that login succeeded, and other codes show the server's msg. Transport failures and error codes
 * show a fixed network-failure message.
 */
package cn.jaldetor.login.presenter;

import android.text.TextUtils;

import cn.jaldetor.login.interactor.UserDetailInteractor;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.network.JsonResponseHandler;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class LoginCallback extends JsonResponseHandler {

  final LoginPresenter presenter;

  LoginCallback(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onErrorCode(int code) {
    super.onErrorCode(code);
    presenter.view.showError("网络连接失败");
  }

  @Override
  public void onFailure(Request call, Exception e) {
    super.onFailure(call, e);
    presenter.view.showError("网络连接失败");
  }

  @Override
  protected void handleJsonResponse(JSONObject json) {
    if (json.getIntValue("code") == 0) {
      UserDetailInteractor.getInstance().queryUserDetail();
      presenter.view.onLoginSuccess();
    } else {
      presenter.view.showError(json.getString("msg"));

    }
    // The access token is saved whenever it is present, whatever the code check above decided.
    String accessToken = json.getString("access_token");
    if (!TextUtils.isEmpty(accessToken)) {
      UserManager.saveAccessToken(accessToken);
    }
  }
}
