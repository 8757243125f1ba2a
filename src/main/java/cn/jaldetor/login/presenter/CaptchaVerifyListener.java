/*
 * After the graph-code dialog succeeds, requests the SMS code again with the returned auth code.
 * It does this only if the dialog's phone number matches the one the dialog was opened for.
 */
package cn.jaldetor.login.presenter;

import cn.jaldetor.support.dialog.GraphCodeListener;

class CaptchaVerifyListener implements GraphCodeListener {
  final LoginPresenter presenter;
  final String phone;
  CaptchaVerifyListener(LoginPresenter presenter, String phone) {
    this.presenter = presenter;
    this.phone = phone;
  }

  @Override
  public void onResult(String phoneNumber, String authCode) {
    if (phone.equals(phoneNumber)) {
      presenter.requestSmsCode(presenter.smsCodeMode, authCode);
    }
  }
}
