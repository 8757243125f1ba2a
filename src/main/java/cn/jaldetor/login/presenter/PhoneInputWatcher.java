/*
 * Keeps the login controls in step with the phone field after every edit. The clear button shows
 * only for non-empty text, and the get-code and login buttons both depend on the text being
 * exactly 11 characters.
 */
package cn.jaldetor.login.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneInputWatcher implements TextWatcher {
  final LoginPresenter presenter;
  PhoneInputWatcher(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    if (s.length() > 0) {
      presenter.phoneClearButton.setVisibility(View.VISIBLE);
    } else {
      presenter.phoneClearButton.setVisibility(View.GONE);
    }
    // During a countdown codeRequestable is false, so reaching 11 characters does not enable
    // get-code early.
    if (s.length() == 11 && presenter.codeRequestable) {
      presenter.view.enableGetCode();
    } else {
      presenter.view.disableGetCode();
    }
    if (presenter.codeInput.length() > 0 && s.length() == 11) {
      presenter.loginButton.setEnabled(true);
    } else {
      presenter.loginButton.setEnabled(false);
    }
  }
}
