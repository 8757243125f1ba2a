/*
 * Issues the detail and trace HTTP requests through HttpClient and hands each reply to its own
 * callback class. It is a lazily created shared instance, so several screens use one interactor
 * and tell detail replies apart by the order id that the detail callback carries.
 */
package cn.jaldetor.order.detail.interactor;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.log.AppLogger;

import java.net.URLEncoder;
import java.util.Map;

public class OrderDetailInteractor {
    private final String TAG = "OrderDetailInteractor";
    private static OrderDetailInteractor instance;

    public static OrderDetailInteractor getInstance() {
        if (instance == null) {
            synchronized (OrderDetailInteractor.class) {
                if (instance == null) {
                    instance = new OrderDetailInteractor();
                }
            }
        }
        return instance;
    }

    public void loadOrderDetail(int orderId) {
        String url = "https://as-vip.shop.example/v1/customer/order/view/" + orderId;
        HttpClient.request(TAG, url, null, new OrderDetailCallback(this, orderId));
    }

    public void loadLogistics(String logisticsNo, int orderId) {
        String encodedLogisticsNo;

        try {
            // Any exception here, including one from a null number, falls back to "0", the same
            // placeholder the presenter sends for a blank shipping code.
            encodedLogisticsNo = URLEncoder.encode(logisticsNo, "utf-8");
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
            encodedLogisticsNo = "0";
        }

        // The order id travels as the order_id parameter, the tracking number in the path.
        Map<String, String> paramsMap = HttpClient.buildParams("order_id", orderId + "");
        String url = "https://as-vip.shop.example/v1/order/trace/" + encodedLogisticsNo;

        HttpClient.request(TAG, url, paramsMap, new LogisticCallback(this));
    }
}
