/*
 * Handles the confirm button for signed-out users. It starts LoginActivity from the presenter's
 * activity with argument 1 and sets the presenter's shown flag, between click-trace hooks.
 */
package cn.jaldetor.login.popup;

import android.view.View;

import cn.jaldetor.login.LoginActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class LoginClickListener implements View.OnClickListener {
  final HomePluginCallback callback;

  LoginClickListener(HomePluginCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    LoginActivity.start(callback.presenter.activity, 1);
    callback.presenter.shown = true;
    NBSEventTraceEngine.onClickEventExit();
  }
}
