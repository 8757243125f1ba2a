package cn.jaldetor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import cn.jaldetor.application.R;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.pay.bean.PayInfo;
import cn.jaldetor.util.AppUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付: pays an order's PayInfo with WeChat, Alipay or the account balance (password), and tells
 * the callback how it ended. WeChat's answer comes as a broadcast ("wxpay_finish" /
 * "wxpay_cancel"), heard between init and release.
 */
public class PayManager {

    /** How a payment ended. */
    public interface PayCallback {
        void onPaySuccess();

        void onPayFailure();

        void onPayCancel();
    }

    static final String BALANCE_PAY_URL = "https://pay.shop.example/v1/account/pay/pwd";

    final Activity activity;
    final PayCallback callback;
    private WxPayResultReceiver wxPayReceiver;

    public PayManager(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void init() {
        if (wxPayReceiver == null) {
            wxPayReceiver = new WxPayResultReceiver(this);
            IntentFilter filter = new IntentFilter("wxpay_finish");
            filter.addAction("wxpay_cancel");
            // The answer comes from the app's own WeChat pay entry, so the receiver is not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(wxPayReceiver, filter,
                        activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        }
    }

    public void release() {
        stopPay();
        HttpClient.cancel(this);
    }

    /** Stops hearing WeChat's answer. */
    public void stopPay() {
        if (wxPayReceiver != null) {
            activity.unregisterReceiver(wxPayReceiver);
            wxPayReceiver = null;
        }
    }

    public void payWithWechat(PayInfo payInfo) {
        init();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payInfo.appId, false);
        if (!api.isWXAppInstalled()) {
            AppUtils.showToast(activity.getString(R.string.wechat_client_inavailable));
            callback.onPayFailure();
            return;
        }
        api.registerApp(payInfo.appId);
        PayReq req = new PayReq();
        req.appId = payInfo.appId;
        req.partnerId = payInfo.partnerId;
        req.prepayId = payInfo.prepayId;
        req.packageValue = payInfo.pack;
        req.nonceStr = payInfo.nonceStr;
        req.timeStamp = String.valueOf(payInfo.timeStamp);
        req.sign = payInfo.sign;
        if (!api.sendReq(req)) {
            AppUtils.showToast("支付失败");
            callback.onPayFailure();
        }
    }

    /** Alipay's pay call blocks, so it runs on its own thread; the result comes on the UI thread. */
    public void payWithAlipay(PayInfo payInfo) {
        new Thread(new AliPayTask(this, payInfo), "alipay").start();
    }

    /** 余额支付: the order's trade number and the user's pay password go to the server. */
    public void payWithPassword(String tradeOrderNo, String password) {
        HttpClient.post(this, BALANCE_PAY_URL, null,
                HttpClient.buildParams("trade_order_no", tradeOrderNo, "password", password),
                new BalancePayCallback(this));
    }
}
