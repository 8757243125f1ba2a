/*
 * Posts the pay-password verification request with this object as the request tag, so that
 * cancelRequests can cancel it through HttpClient.cancel(this). VerifyCallback reports the result
 * to the given PwdVerifyView.
 */
package cn.jaldetor.payment.pwd.verify;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.payment.pwd.view.PwdVerifyView;

public class PayPwdVerifier {

    public void verifyPayPwd(PwdVerifyView pwdVerifyView) {
        String url = "https://vip.shop.example/v1/recharge/verify/pay/pwd";
        HttpClient.post(this, url, null, new VerifyCallback(this, pwdVerifyView));
    }

    public void cancelRequests() {
        HttpClient.cancel(this);
    }
}
