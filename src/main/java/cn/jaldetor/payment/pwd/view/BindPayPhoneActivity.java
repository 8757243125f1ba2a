/*
 * Screen where the user requests a verification code for the stored phone number and submits it
 * through BindPhonePresenter. Tapping the code button calls presenter.checkToken while the
 * presenter has no sp number, and requestCode otherwise. A token delivered to onVerified opens
 * PayPassWordActivity with request code 21. When that screen returns, this activity passes result
 * 20 to its own caller if binding succeeded and then finishes in any case. The presenter's
 * callbacks use the BindPhoneView methods to drive the loading dialog, the toasts and the send
 * button's enabled and countdown state.
 */
package cn.jaldetor.payment.pwd.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.home.tracking.AnalyticsEvents;
import cn.jaldetor.manager.UserManager;
import cn.jaldetor.payment.pwd.bind.BindPhonePresenter;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class BindPayPhoneActivity extends BaseFragmentActivity implements BindPhoneView {
    /**
     * Created in initData and released in onDestroy. The request callbacks and the timer reach
     * this activity through the presenter's view field.
     */
    private BindPhonePresenter presenter;
    private TextView phoneText;
    private TextView sendCodeButton;
    EditText codeInput;
    Button bindButton;
    /**
     * Countdown label format. The code-button handler loads it before any code or token request
     * starts, and updateCountDown reuses it after that.
     */
    private String countDownFormat;

    /**
     * Both launchers use request code 20, and the caller gets result code 20 only when binding
     * succeeded. When launched from a fragment, the result goes to that fragment.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), BindPayPhoneActivity.class);
        fragment.startActivityForResult(intent, 20);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindPayPhoneActivity.class);
        activity.startActivityForResult(intent, 20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before initData, because initData toggles sendCodeButton and writes
        // into phoneText.
        setContentView(R.layout.activity_bind_pay_phone);
        initViews();
        initData();
    }

    private void initData() {
        presenter = new BindPhonePresenter(this);

        String masterPhone = UserManager.getUserInfo().getPhone_number();
        // Without a stored phone number the code button starts disabled and the phone field stays
        // empty.
        if (!FormatUtils.isEmptyText(masterPhone)) {
            enableSendCode();
            phoneText.setText(masterPhone);
        } else {
            disableSendCode();
        }
    }

    private void initViews() {
        titleBar.setLeftButtonVisibility(View.VISIBLE);
        titleBar.setCenterVisibility(View.VISIBLE);
        titleBar.setCenterTxt("");

        phoneText = (TextView) findViewById(R.id.tv_password_phone);
        sendCodeButton = (TextView) findViewById(R.id.btn_password_check_code);
        codeInput = (EditText) findViewById(R.id.et_password_check_code);
        bindButton = (Button) findViewById(R.id.btn_password_bind_phone);

        // Clicks on both buttons go to onClick below, which also calls the base handler.
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
    }

    @Override
    public void showCodeLoading() {
        showLoading();
    }

    @Override
    public void requestCode() {
        showLoading();
        // When called from onClick, the trimmed phone text has already been checked to be
        // non-empty.
        presenter.sendCode(getPhoneText());
    }

    @Override
    public void showError(String error) {
        // ensureLoadingDialog(true) re-enables the send button that onClick disabled, so the user
        // can retry after an error.
        ensureLoadingDialog(true);
        hideLoading();
        ScreenUtils.showToast(error);
    }

    @Override
    public void onCodeSent() {
        hideLoading();
        ScreenUtils.showToast("获取验证码成功");
        // The button stays disabled while the countdown runs, and onCountDownFinished re-enables
        // it.
        disableSendCode();
        presenter.startCountDown();
    }

    @Override
    public void showBindLoading() {
        showLoading();
    }

    @Override
    public void showToast(String msg) {
        hideLoading();
        ScreenUtils.showToast(msg);
    }

    @Override
    public void onVerified(String token) {
        hideLoading();
        // The sp number comes from the presenter and the token from the check reply. The result
        // comes back to onActivityResult under request code 21.
        PayPassWordActivity.start(this, presenter.getSpNo(), token);
    }

    @Override
    public void updateCountDown(long seconds) {
        // countDownFormat must already be loaded by the first code-button tap, because
        // String.format throws on a null format.
        sendCodeButton.setText(String.format(countDownFormat, seconds));
    }

    @Override
    public void onCountDownFinished() {
        sendCodeButton.setText(getString(R.string.login_get_check_code_re));
        enableSendCode();
    }

    private void showLoading() {
        showLoadingDialog(true);
    }

    private void hideLoading() {
        hideLoadingDialog(true);
    }

    /**
     * Only toggles the send button's enabled flag. Unlike enableSendCode and disableSendCode, it
     * leaves colour, alpha and background unchanged.
     */
    public void ensureLoadingDialog(boolean enable) {
        sendCodeButton.setEnabled(enable);
    }

    public void enableSendCode() {
        sendCodeButton.setEnabled(true);
        sendCodeButton.setTextColor(getResources().getColor(R.color.gray_4b));
        sendCodeButton.setAlpha(1F);
        sendCodeButton.setBackgroundResource(R.drawable.shape_corners_5_white_solid);
    }

    /**
     * Used both when there is no stored phone number and while a countdown runs.
     */
    public void disableSendCode() {
        sendCodeButton.setEnabled(false);
        sendCodeButton.setTextColor(getResources().getColor(R.color.white));
        sendCodeButton.setAlpha(0.65F);
        sendCodeButton.setBackgroundResource(R.drawable.shape_corners_5_white_no_solid);
    }

    @Override
    public void onClick(View v) {
        // Every exit from this method, including the early return for an empty phone, calls
        // onClickEventExit to pair with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_password_check_code:
                String phoneText = getPhoneText();
                if (FormatUtils.isEmptyText(phoneText)) {
                    ScreenUtils.showToast("手机号不能为空");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (FormatUtils.isEmptyText(countDownFormat)) {
                    countDownFormat = getString(R.string.count_down_format);
                }
                // Without an sp number the presenter checks the token first. Otherwise a code is
                // requested at once, with the loading dialog shown.
                if (FormatUtils.isEmptyText(presenter.getSpNo())) {
                    presenter.checkToken();
                } else {
                    requestCode();
                }
                // Runs after either request has been started, so the button stays disabled until
                // showError or onCountDownFinished enables it again.
                ensureLoadingDialog(false);
                AnalyticsEvents.trackDepositVerifyCodeClick(this);
                break;
            case R.id.btn_password_bind_phone:
                // The typed code is trimmed and then passed, with the displayed phone number, to
                // bindPhone.
                String code = codeInput.getText().toString().trim();
                presenter.bindPhone(getPhoneText(), code);
                AnalyticsEvents.trackDepositVerifyNextClick(this);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from PayPassWordActivity (request code 21) are handled, and this screen
        // finishes either way. Result 20 is forwarded only when the returned intent has
        // is_bind_succeed set to true, as DismissListener sets it. A back press there returns 21
        // with no intent, so this screen just finishes.
        if (requestCode == 21) {
            if (resultCode == 21 && data != null) {
                boolean isBindOk = data.getBooleanExtra("is_bind_succeed", false);
                if (isBindOk) {
                    setResult(20, new Intent());
                }
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is assigned in onCreate, so it is set by the time the activity is destroyed.
        presenter.release();
    }

    /**
     * Reads the number shown on screen, not UserManager, with surrounding whitespace trimmed.
     */
    private String getPhoneText() {
        return phoneText.getText().toString().trim();
    }
}
