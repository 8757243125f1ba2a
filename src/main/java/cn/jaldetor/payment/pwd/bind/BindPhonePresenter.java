/*
 * Binds the pay phone in three network steps that share the user id and the sp_no account.
 * checkToken must succeed first: it stores spNo and asks the view to request a code. sendCode and
 * bindPhone both send that spNo. startCountDown runs a 60-second timer that ticks each second.
 * release cancels the timer and every request sent under the tag.
 */
package cn.jaldetor.payment.pwd.bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.network.RequestCallback;
import cn.jaldetor.payment.pwd.view.BindPhoneView;
import cn.jaldetor.util.FormatUtils;

/**
 * Binds the pay phone: asks the pay service for the user's pay account (sp_no), sends the SMS code
 * to the phone, and checks the code, which gives the access token that setting the pay password needs.
 */
public class BindPhonePresenter {
    private static final String BASE_URL = "https://pay.shop.example/v1/account/";
    /**
     * With the 1000 ms interval used in startCountDown, the timer ticks about 60 times.
     */
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;

    final BindPhoneView view;
    /**
     * Every request is sent under this tag, so release can cancel them all with one call.
     */
    final String tag = "BindPhonePresenter";
    /**
     * Stays null until checkToken succeeds; sendCode and bindPhone send whatever it holds.
     */
    private String spNo;
    private CodeCountDownTimer countDownTimer;

    public BindPhonePresenter(BindPhoneView view) {
        this.view = view;
    }

    public String getSpNo() {
        return spNo;
    }

    /** Gets the pay account, then asks the view to request the code. */
    public void checkToken() {
        view.showCodeLoading();
        HttpClient.postJson(tag, BASE_URL + "sp_no", null, userParams(), new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty reply is never parsed; it leads to the error branch with an empty
                // message.
                JSONObject reply = FormatUtils.isEmptyText(result) ? null : JSON.parseObject(result);
                String account = reply == null ? null : reply.getString("sp_no");
                if (FormatUtils.isEmptyText(account)) {
                    // A reply without sp_no shows the server's error_msg instead.
                    view.showError(reply == null ? "" : reply.getString("error_msg"));
                } else {
                    spNo = account;
                    view.requestCode();
                }
            }

            @Override
            public void onFailure(okhttp3.Request request, Exception e) {
                super.onFailure(request, e);
                view.showError("网络状态不好，请重试");
            }
        });
    }

    public void sendCode(String phone) {
        JSONObject params = userParams();
        params.put("sp_no", spNo);
        params.put("mobile_no", phone);
        HttpClient.postJson(tag, BASE_URL + "send/sms/code", null, params, new SendCodeCallback(this));
    }

    public void startCountDown() {
        // Cancels any running timer first, so two timers never drive the same countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CodeCountDownTimer(this, COUNT_DOWN_MILLIS, 1000L);
        countDownTimer.start();
    }

    public void bindPhone(String phone, String code) {
        view.showBindLoading();
        JSONObject params = userParams();
        params.put("sp_no", spNo);
        params.put("mobile_no", phone);
        params.put("sms_code", code);
        HttpClient.postJson(tag, BASE_URL + "check/sms/code", null, params, new CheckTokenCallback(this));
    }

    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        HttpClient.cancel(tag);
    }

    /**
     * Each call builds a new object, so the parameters added by one request never leak into
     * another.
     */
    private JSONObject userParams() {
        return HttpClient.buildJson("user_id", String.valueOf(UserManager.getUserInfo().getUser_id()));
    }
}
