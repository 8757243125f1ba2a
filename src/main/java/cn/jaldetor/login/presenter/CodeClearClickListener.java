/*
 * Clears the verification code field on click. The resulting text change reaches the
 * CodeInputWatcher that LoginPresenter registered on the same field.
 */
package cn.jaldetor.login.presenter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CodeClearClickListener implements View.OnClickListener {
  final LoginPresenter presenter;
  CodeClearClickListener(LoginPresenter presenter) {
    this.presenter = presenter;
  }
  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    presenter.codeInput.setText("");
    NBSEventTraceEngine.onClickEventExit();
  }
}
