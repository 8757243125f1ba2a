/*
 * Shows phone and code fields: the get-code button asks LoginPresenter to send a code, and the
 * confirm button checks the phone and calls the base's bindingPresenter.bindAccount. A successful
 * bind goes through the base onBindSuccess and then posts BindingPhoneEvent 1; going back posts 2
 * and closes. The LoginView callbacks drive the wait dialog, error toasts and the get-code button.
 */
package cn.jaldetor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.login.presenter.LoginPresenter;
import cn.jaldetor.util.AppUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号, opened when a reply says the account needs a phone (601). Posts BindingPhoneEvent:
 * 1 bound, 2 left without binding.
 */
public class BindingPhoneNumActivity extends AbstBindingNumActivity implements LoginPresenter.LoginView {

  private TextView phoneNumberInput;
  private TextView checkCodeInput;
  private TextView getCodeButton;
  private View rootView;

  /**
   * Used only to send the code and check the phone number; the binding itself goes through the
   * base's bindingPresenter.
   */
  private LoginPresenter codePresenter;

  public static void start(Context context) {
    Intent intent = new Intent(context, BindingPhoneNumActivity.class);
    // Starting from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
    // startActivity refuses.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The content is set before super.onCreate, and titleBar is used only after it; the base's
    // onCreate also creates bindingPresenter.
    setContentView(R.layout.activity_binding_phone_num);
    super.onCreate(savedInstanceState);
    titleBar.setLeftButtonVisibility(View.VISIBLE);
    titleBar.setCenterTxt(getString(R.string.binding_phone_title));
    titleBar.setCenterVisibility(View.VISIBLE);
    rootView = findViewById(R.id.phone_login_root);
    getCodeButton = (TextView) findViewById(R.id.getCheckCode);

    codePresenter = new LoginPresenter(this);

    findViewById(R.id.btn_login).setOnClickListener(this);
    getCodeButton.setOnClickListener(this);

    phoneNumberInput = (TextView) findViewById(R.id.phoneNumber_et);
    checkCodeInput = (TextView) findViewById(R.id.checkCode_et);
    // Both fields join the base's inputViews list that dispatchTouchEvent checks.
    inputViews.add(phoneNumberInput);
    inputViews.add(checkCodeInput);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the code presenter after the base has torn down.
    codePresenter.release();
  }

  @Override
  public void onClick(View v) {
    // The enter and exit calls bracket the whole click handling, including the base's.
    NBSEventTraceEngine.onClickEventEnter(v, this);
    super.onClick(v);
    switch (v.getId()) {
      case R.id.getCheckCode:
        // Passes true, where the login screen passes false.
        codePresenter.start(this, true);
        break;
      case R.id.btn_login:
        String phoneNumber = phoneNumberInput.getText().toString();
        // With an invalid phone nothing is sent and no dialog appears.
        if (codePresenter.isValidPhone(phoneNumber)) {
          showProgressDialog();
          // The phone and code are sent as typed, after the literal "0" first argument.
          bindingPresenter.bindAccount("0", phoneNumber, checkCodeInput.getText().toString());
        }
        break;
      default:
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  protected void goBack() {
    // Type 2 tells listeners the user left without binding, before the screen closes.
    EventBus.getDefault().post(new BindingPhoneEvent(2));
    finish();
  }

  @Override
  public void onBindSuccess() {
    // logged in first, so the screens that reload on the event see the user
    super.onBindSuccess();
    // finish only schedules the close, so this post still runs after the base has called it.
    EventBus.getDefault().post(new BindingPhoneEvent(1));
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
    // Shares the wait dialog with the binding request, so either reply hides it.
    showProgressDialog();
  }

  @Override
  public void onLoginSuccess() {
    // Only hides the dialog; unlike LoginActivity this screen neither sets a result nor closes
    // here.
    hideProgressDialog();
  }

  @Override
  public void showError(String msg) {
    hideProgressDialog();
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

  /**
   * 1 bound, 2 left without binding, 3 binding failed.
   */
  public static class BindingPhoneEvent {
    /**
     * One of the values listed above; this class only carries it.
     */
    private final int type;

    public BindingPhoneEvent(int type) {
      this.type = type;
    }

    public int getType() {
      return type;
    }

    @Override
    public String toString() {
      return "BindingPhoneEvent{type=" + type + "}";
    }
  }
}
