/*
 * Sends an account-binding request with the binding type, binding code and SMS code as form
 * params. The outcome reaches a BindingView through BindingCallback.
 */
package cn.jaldetor.login.presenter;

import cn.jaldetor.network.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class BindingPresenter{

  private String tag = getClass().getSimpleName();
  /**
   * Package-visible so that BindingCallback can call back into the view.
   */
  BindingView view;

  public BindingPresenter(BindingView bindingView) {
    this.view = bindingView;
  }

  public void bindAccount(String bindingType, String bindingCode, String smsCode) {
    String url = "https://api.grocery.example/web20/user/userBinding.do";
    Map<String, String> params = new HashMap<>();
    params.put("bindingType", bindingType);
    params.put("bindingCode", bindingCode);
    params.put("smsCode", smsCode);
    HttpClient.request(tag, url, params, new BindingCallback(this));
  }

  public interface BindingView {
    void showError(String msg);

    void onBindSuccess();
  }
}
