/*
 * Contract through which PayPwdBinder shows loading and BindPwdCallback reports success or an
 * error message.
 */
package cn.jaldetor.payment.pwd.view;

public interface PayPwdView {
    void showLoading();

    void onSuccess();

    void onError(String error);
}
