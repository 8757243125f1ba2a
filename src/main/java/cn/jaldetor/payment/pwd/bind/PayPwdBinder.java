/*
 * Sends the new payment password to the pay service and passes the reply to a PayPwdView through
 * BindPwdCallback, which reads the package-private view field. Call setSpNo and setAccessToken
 * before submitPassword, because both values go into the request body. PayPassWordActivity fills
 * them from its launch intent.
 */
package cn.jaldetor.payment.pwd.bind;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.payment.pwd.view.PayPwdView;

import com.alibaba.fastjson.JSONObject;

public class PayPwdBinder {
    PayPwdView view;
    private String spNo;
    private String accessToken;

    public PayPwdBinder(PayPwdView view) {
        this.view = view;
    }

    public void setSpNo(String spNo) {
        this.spNo = spNo;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void submitPassword(String password) {
        // User id and phone number are read from UserManager's current user each time a password
        // is submitted.
        JSONObject params = HttpClient.buildJson(
                "user_id", String.valueOf(UserManager.getUserInfo().getUser_id()),
                "", spNo,
                "mobile_no", UserManager.getUserInfo().getPhone_number(),
                "access_token", accessToken,
                "password", password
        );
        // Loading is shown before the request so that the view's onSuccess or onError, called from
        // the callback, can close it.
        view.showLoading();
        String url = "https://pay.shop.example/v1/account/bind/pay/pwd";
        HttpClient.postJson(this, url, null, params, new BindPwdCallback(this));
    }
}
