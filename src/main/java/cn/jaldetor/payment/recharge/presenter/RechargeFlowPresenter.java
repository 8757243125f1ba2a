/*
 * Runs one recharge as a chain of requests, each started by the previous step's callback:
 * prepareRecharge, then createOrder, verifyOrder and prepay, then startPayment hands the prepay
 * body to PayManager. State for the attempt lives in RechargeOrderState; the card and pay type
 * must be set and initPayManager called before starting. Any step's failure ends the chain through
 * view.onRechargeFailed, and payment results come back through the PayCallback methods.
 */
package cn.jaldetor.payment.recharge.presenter;

import android.app.Activity;

import cn.jaldetor.base.BasePresenter;
import cn.jaldetor.manager.PayManager;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.order.pay.bean.PayInfo;
import cn.jaldetor.payment.recharge.bean.RechargeCard;
import cn.jaldetor.payment.recharge.data.RechargeOrderState;
import cn.jaldetor.payment.recharge.view.RechargeView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class RechargeFlowPresenter extends BasePresenter implements PayManager.PayCallback {
    /**
     * Package-private so the step callbacks can report to the view directly.
     */
    RechargeView view;
    private PayManager payManager;
    RechargeOrderState orderState;

    public RechargeFlowPresenter(RechargeView view) {
        this.view = view;
        orderState = new RechargeOrderState();
    }

    public void initPayManager(Activity activity){
         // Created with this presenter as its PayCallback; startPayment, stopPay and onDestroy all
         // dereference it, so this must run first.
         payManager = new PayManager(activity, this);
    }

    public RechargeCard getRechargeCard() {
        return orderState.getRechargeCard();
    }

    public void setRechargeCard(RechargeCard rechargeCard) {
        orderState.setRechargeCard(rechargeCard);
    }

    public String getPayType() {
        return orderState.getPayType();
    }

    public void setPayType(String payType) {
        orderState.setPayType(payType);
    }

    public void prepareRecharge() {
        view.showLoading();
        // Clears order info left from an earlier attempt before the new chain starts.
        orderState.setCreateInfo(null);
        String url = "https://vip.shop.example/v1/recharge/prepare";
        JSONObject p = HttpClient.buildJson(
                "internal_id", getRechargeCard().internal_id
        );
        HttpClient.requestJson(this, url, null, p, new PrepareCallback(this));
    }

    final void createOrder() {
        String url = "https://vip.shop.example/v1/recharge/gen/order";
        JSONObject p = HttpClient.buildJson(
                "internal_id", getRechargeCard().internal_id,
                "pay_type", getPayType(),
                "name", getRechargeCard().name
        );
        HttpClient.requestJson(this, url, null, p, new OrderCallback(this));
    }

    final void verifyOrder() {
        // Requires the createInfo set by OrderCallback; the id goes into both the path and the
        // body.
        String orderId = String.valueOf(orderState.getCreateInfo().id);
        String url = "https://vip.shop.example/v1/recharge/order/verify/" + orderId;
        JSONObject p = HttpClient.buildJson("order_id", orderId);
        HttpClient.requestJson(this, url, null, p, new VerifyCallback(this));
    }

    final void prepay() {
        String url = "https://vip.shop.example/v1/recharge/order/prepay";
        JSONObject p = HttpClient.buildJson(
                "order_tid", orderState.getCreateInfo().recharge_no,
                "pay_type", getPayType()
        );
        HttpClient.requestJson(this, url, null, p, new PrepayCallback(this));
    }

    final void startPayment(String data) {
        try {
            PayInfo payInfo = JSON.parseObject(data, PayInfo.class);
            // Only wxpay and alipay are handled; any other pay type, or a body that fails to
            // parse, reports a failure.
            if ("wxpay".equals(getPayType())) {
                payManager.payWithWechat(payInfo);
            } else if ("alipay".equals(getPayType())) {
                payManager.payWithAlipay(payInfo);
            } else {
                view.onRechargeFailed("支付失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            view.onRechargeFailed("支付失败");
        }
    }

    public void stopPay(){
        payManager.stopPay();
    }

    private void releasePay(){
        payManager.release();
    }

    public String getExtraInfo() {
        return orderState.getExtraInfo();
    }

    public void setExtraInfo(String extraInfo) {
        orderState.setExtraInfo(extraInfo);
    }

    public void onDestroy(){
        // Releases the pay manager, then cancels the requests tagged with this presenter.
        releasePay();
        HttpClient.cancel(this);
    }

    @Override
    public void onPaySuccess() {
        view.onRechargeSuccess();
    }

    @Override
    public void onPayCancel() {
        view.onPayCancelled();
    }

    @Override
    public void onPayFailure() {
        view.onPayError();
    }
}
