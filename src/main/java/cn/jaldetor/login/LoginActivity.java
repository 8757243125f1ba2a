/*
 * Shows the phone login form, where LoginPresenter sends the code and submits the login. A
 * successful login returns RESULT_OK with EXTRA_LOGIN_RESULT true and closes; going back returns
 * RESULT_CANCELED with it false. The presenter's callbacks drive the wait dialog, error toasts and
 * the get-code button.
 */
package cn.jaldetor.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.login.presenter.LoginPresenter;
import cn.jaldetor.util.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 手机号验证码登录. The caller's BaseFragmentActivity.onActivityResult turns the result into
 * onLoginSuccess or onLoginCancel.
 */
public class LoginActivity extends BaseFragmentActivity implements LoginPresenter.LoginView {

  /**
   * Set on both results, so the caller can tell this screen's result from others.
   */
  public static final String EXTRA_LOGIN_RESULT = "login_result";

  private TextView getCodeButton;
  private View rootView;
  private LoginPresenter loginPresenter;

  /**
   * Started for a result, so the caller's onActivityResult receives requestCode back with the
   * login outcome.
   */
  public static void start(Activity activity, int requestCode) {
    activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The content is set before super.onCreate, and titleBar is used only after it.
    setContentView(R.layout.activity_login);
    super.onCreate(savedInstanceState);
    titleBar.setLeftButtonVisibility(View.VISIBLE);
    titleBar.setCenterTxt(getString(R.string.login_title));
    titleBar.setCenterVisibility(View.VISIBLE);
    rootView = findViewById(R.id.phone_login_root);
    getCodeButton = (TextView) findViewById(R.id.getCheckCode);

    loginPresenter = new LoginPresenter(this);

    findViewById(R.id.btn_login).setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the presenter after the base has torn down.
    loginPresenter.release();
  }

  @Override
  public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    super.onClick(v);
    switch (v.getId()) {
      case R.id.getCheckCode:
        // login-register: the code signs in, and signs up a new phone
        loginPresenter.start(this, false);
        break;
      case R.id.btn_login:
        // The presenter reads the fields itself; the screen passes nothing.
        loginPresenter.submitLogin();
        break;
      default:
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  protected void goBack() {
    // Back counts as a cancelled login with the extra false, so the caller still sees this
    // screen's result.
    setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_LOGIN_RESULT, false));
    finish();
  }

  @Override
  public View getRootView() {
    return rootView;
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public void showLoading() {
    showWaitDialog();
  }

  @Override
  public void onLoginSuccess() {
    hideWaitDialog();
    // The only place RESULT_OK is set, always with the extra true.
    setResult(RESULT_OK, new Intent().putExtra(EXTRA_LOGIN_RESULT, true));
    finish();
  }

  @Override
  public void showError(String msg) {
    hideWaitDialog();
    AppUtils.showToast(msg);
  }

  @Override
  public void enableGetCode() {
    getCodeButton.setEnabled(true);
  }

  @Override
  public void disableGetCode() {
    getCodeButton.setEnabled(false);
  }
}
