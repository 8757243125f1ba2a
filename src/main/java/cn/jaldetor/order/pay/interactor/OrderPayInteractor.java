/*
 * Sends the order-verify and prepay requests from one lazily created shared instance. Neither
 * method returns a result; their callbacks post bus events instead.
 */
package cn.jaldetor.order.pay.interactor;

import java.util.Map;

import cn.jaldetor.network.HttpClient;

public class OrderPayInteractor {
    private final String TAG = "OrderPayInteractor";
    private static OrderPayInteractor instance;

    private OrderPayInteractor() {
    }

    /**
     * Checking again inside the lock stops threads racing on first use from each creating an
     * instance.
     */
    public static OrderPayInteractor getInstance() {
        if (null == instance) {
            synchronized (OrderPayInteractor.class) {
                if (null == instance) {
                    instance = new OrderPayInteractor();
                }
            }
        }
        return instance;
    }

    public void verifyOrder(int orderId) {
        String url = "https://api.shop.example/v1/customer/order/verify/" + orderId;
        HttpClient.request(TAG, url, null, null, new VerifyOrderCallback(this));
    }

    /**
     * 支付接口
     */
    public void prepay(String tid, String pay_type) {
        // The order number goes in the body as order_tid together with the chosen pay type, and
        // PayInfoCallback handles the response.
        String url = "https://api.shop.example/v1/pay/order/prepay";
        Map<String, String> params =
                HttpClient.buildParams("order_tid", tid, "pay_type", pay_type);
        HttpClient.request(TAG, url, null, params, new PayInfoCallback(this));
    }
}
