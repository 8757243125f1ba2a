/*
 * Callbacks that BindPhonePresenter, its request callbacks and its countdown timer use to drive
 * the phone-binding screen; BindPayPhoneActivity implements them.
 */
package cn.jaldetor.payment.pwd.view;

public interface BindPhoneView {
    void showCodeLoading();

    void requestCode();

    void showError(String error);

    void onCodeSent();

    void onCountDownFinished();

    void updateCountDown(long seconds);

    void showBindLoading();

    void showToast(String msg);

    void onVerified(String token);
}
