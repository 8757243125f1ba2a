/*
 * Receives the outcome of PayPwdVerifier's request from VerifyCallback: the parsed check result or
 * an error message.
 */
package cn.jaldetor.payment.pwd.view;

public interface PwdVerifyView {
    void onCheckResult(boolean isCheckSuccess, String verifyCode, String phoneNumber);

    void onVerifyError(String msg);
}
