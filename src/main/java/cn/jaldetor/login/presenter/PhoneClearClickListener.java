/*
 * Clears the phone field on click. PhoneInputWatcher then hides this button and disables the
 * get-code and login buttons.
 */
package cn.jaldetor.login.presenter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PhoneClearClickListener implements View.OnClickListener{
  final LoginPresenter presenter;
  PhoneClearClickListener(LoginPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    presenter.phoneInput.setText("");
    NBSEventTraceEngine.onClickEventExit();
  }
}
