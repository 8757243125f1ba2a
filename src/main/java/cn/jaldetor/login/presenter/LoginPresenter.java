/*
 * Drives the phone-number login screen. bindViews finds the inputs and buttons in the view's root
 * and attaches watchers and clear listeners, which work through this presenter's package-visible
 * fields. requestSmsCode starts a one-second countdown and sends a signed SMS request handled by
 * SmsCodeCallback. submitLogin sends the phone number and a six-digit code through LoginCallback.
 * codeRequestable is shared by the countdown, onCountdownFinished and the watchers to decide when
 * get-code may be enabled.
 */
package cn.jaldetor.login.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.JaldeTorApplication;
import cn.jaldetor.application.R;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.mine.presenter.GraphCodeDialogHelper;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.AppUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class LoginPresenter {

  LoginView view;

  TextView phoneInput;

  TextView codeInput;

  TextView getCodeButton;
  TextView loginButton;

  ImageView phoneClearButton;

  ImageView codeClearButton;

  /**
   * A new timer is created on each SMS request, after the previous one is cancelled.
   */
  Timer timer;

  private Activity activity;
  boolean smsCodeMode;
  /**
   * This is false while a countdown runs, and PhoneInputWatcher enables get-code only when it is
   * true.
   */
  boolean codeRequestable = true;

  public LoginPresenter(LoginView loginView) {
    this.view = loginView;
    // The root view must already contain every id, because the lookups happen during construction.
    bindViews();
  }

  private void bindViews() {
    View rootView = view.getRootView();
    phoneInput = (TextView) rootView.findViewById(R.id.phoneNumber_et);
    codeInput = (TextView) rootView.findViewById(R.id.checkCode_et);
    getCodeButton = (TextView) rootView.findViewById(R.id.getCheckCode);
    loginButton = (TextView) rootView.findViewById(R.id.btn_login);
    phoneClearButton = (ImageView) rootView.findViewById(R.id.loginClear);
    codeClearButton = (ImageView) rootView.findViewById(R.id.loginClearCode);
    phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
    phoneClearButton.setOnClickListener(new PhoneClearClickListener(this));
    codeInput.addTextChangedListener(new CodeInputWatcher(this));
    codeClearButton.setOnClickListener(new CodeClearClickListener(this));
  }

  public void submitLogin() {
    String phoneNumber = phoneInput.getText().toString();
    if (isValidPhone(phoneNumber)) {
      AnalyticsEvents.trackLoginCellLoginClick(JaldeTorApplication.getInstance());
      String code = codeInput.getText().toString();
      // Example: a five-digit code stops here with a toast; only exactly six characters are sent.
      if (TextUtils.isEmpty(code) || code.length() != 6) {
        AppUtils.showToast("请输入正确的验证码");
        return;
      }
      view.showLoading();
      JSONObject json = new JSONObject();
      json.put("phone_number", phoneNumber);
      json.put("code", code);
      HttpClient.request("LoginPresenter", "https://api.grocery.example/v1/auth/verify-captcha", null, json,
          new LoginCallback(this));
    }
  }

  /**
   * Called by CountdownTick at zero and by SmsCodeCallback on code 3. It restores the label and
   * re-enables the button only for an 11-character number.
   */
  final void onCountdownFinished() {
    // 停止计时器
    timer.cancel();
    timer.purge();
    codeRequestable = true;
    getCodeButton.setText(view.getActivity().getResources().getString(R.string.login_get_check_code_re));
    if (phoneInput.getText().length() == 11) {
      view.enableGetCode();
    } else {
      view.disableGetCode();
    }
  }

  public void start(Activity activity, boolean smsCodeMode) {
    this.activity = activity;
    this.smsCodeMode = smsCodeMode;
    // The first request carries an empty auth code, so is_auth is sent as 0.
    requestSmsCode(smsCodeMode, "");
  }

  final void requestCaptcha() {
    String phone = phoneInput.getText().toString();
    if (isValidPhone(phone)) {
      GraphCodeDialogHelper.show(activity, phone, new CaptchaVerifyListener(this, phone));
    }
  }

  void requestSmsCode(boolean smsCodeMode, String authCode) {
    String phoneNumber = phoneInput.getText().toString();
    if (isValidPhone(phoneNumber)) {
      view.disableGetCode();
      if (timer != null) {
        timer.cancel();
        timer.purge();
      }
      timer = new Timer();
      // The first tick runs at once, then one runs every 1000 ms, so 60 ticks bring the counter to
      // zero.
      timer.schedule(new CountdownTask(this), 0, 1000);
      AnalyticsEvents.trackLoginVerifyClick(JaldeTorApplication.getInstance());
      JSONObject json = new JSONObject();
      json.put("phone_number", phoneNumber);
      // sms_type is 1 for the get-sms-code endpoint and 3 for the login-register endpoint chosen
      // below.
      if (smsCodeMode) {
        json.put("sms_type", "1");
      } else {
        json.put("sms_type", "3");
      }
      json.put("auth_code", authCode);
      json.put("is_auth", TextUtils.isEmpty(authCode) ? "0" : "1");
      Map<String, String> params = new HashMap<>();
      int nonce = AppUtils.generateNonce();
      params.put("nonce", "" + nonce);
      // the signature covers the nonce, the phone number and a salt
      String str = nonce + phoneNumber + "REPLACE_WITH_SIGNATURE_SALT";
      // The concatenated text is digested and uppercased. For example, nonce 42 and phone
      // 13800000000 give a digested text that begins with 4213800000000.
      params.put("signature", AppUtils.digest(str).toUpperCase());
      HttpClient.request("LoginPresenter", smsCodeMode ? "https://api.grocery.example/v1/auth/get-sms-code?"
          : "https://api.grocery.example/v1/auth/login-register", params, json, new SmsCodeCallback(this));
    }
  }

  /**
   * Accepts any 11-character string that starts with 1: 13800000000 passes and 23800000000 fails.
   * Empty or rejected input shows the same toast.
   */
  public boolean isValidPhone(String phoneNumber) {
    boolean phoneNumberValid = false;
    if (TextUtils.isEmpty(phoneNumber)) {
      AppUtils.showToast("请输入正确的手机号码");
    } else if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
      phoneNumberValid = true;
    } else {
      AppUtils.showToast("请输入正确的手机号码");
    }
    return phoneNumberValid;
  }

  public void release() {
    if (timer != null) {
      timer.cancel();
      timer.purge();
    }
    activity = null;
  }

  public interface LoginView {

    void showError(String msg);

    View getRootView();

    Activity getActivity();

    void showLoading();
    void onLoginSuccess();

    void enableGetCode();
    void disableGetCode();

  }
}
