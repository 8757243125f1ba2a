/*
 * Routes the account-binding response to the presenter's view. Code 0 reports success and any
 * other code shows the server's msg. Transport failures and error codes show a generic network
 * error after the base handling runs.
 */
package cn.jaldetor.login.presenter;

import cn.jaldetor.network.JsonResponseHandler;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Request;

class BindingCallback extends JsonResponseHandler{
  final BindingPresenter presenter;
  BindingCallback(BindingPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  protected void handleJsonResponse(JSONObject json) {
    if (json.getIntValue("code") == 0) {
      presenter.view.onBindSuccess();
    } else {
      presenter.view.showError(json.getString("msg"));
    }
  }

  @Override
  public void onFailure(Request call, Exception e) {
    super.onFailure(call, e);
    presenter.view.showError("发生网络错误,请稍后重试");
  }

  @Override
  public void onErrorCode(int code) {
    super.onErrorCode(code);
    presenter.view.showError("发生网络错误,请稍后重试");
  }
}
