/*
 * Watches the code field and reads the presenter's package fields codeClearButton, phoneInput and
 * loginButton, so the presenter must set them before the first text change. Only afterTextChanged
 * acts; the other two callbacks are empty.
 */
package cn.jaldetor.login.presenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The code field's counterpart of PhoneInputWatcher.
 */
class CodeInputWatcher implements TextWatcher {
  final LoginPresenter presenter;

  CodeInputWatcher(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  /**
   * Login needs a non-empty code and 11 phone characters.
   */
  @Override
  public void afterTextChanged(Editable s) {
    // The clear button shows only while the code field holds text.
    if (s.length() > 0) {
      presenter.codeClearButton.setVisibility(View.VISIBLE);
    } else {
      presenter.codeClearButton.setVisibility(View.GONE);
    }
    // With code "1234" and a 10-character phone the login button stays disabled; it enables only
    // at exactly 11.
    if (s.length() > 0 && presenter.phoneInput.length() == 11) {
      presenter.loginButton.setEnabled(true);
    } else {
      presenter.loginButton.setEnabled(false);
    }
  }
}
