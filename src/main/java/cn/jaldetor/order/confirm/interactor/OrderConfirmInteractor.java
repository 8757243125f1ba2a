/*
 * Builds the JSON bodies for three checkout requests (prepare, order creation and coupon change)
 * and posts each one through HttpClient under TAG. Each request has its own callback, which
 * reports the result as an EventBus event. The singleton is the only state the class keeps, and it
 * enforces no order between the calls. If building a request throws, the matching failure event is
 * posted from here instead of from the callback.
 */
package cn.jaldetor.order.confirm.interactor;

import cn.jaldetor.order.confirm.bean.ShoppingCartPrepare;
import cn.jaldetor.order.confirm.event.GenOrderEvent;
import cn.jaldetor.order.confirm.event.PrepareEvent;
import cn.jaldetor.order.confirm.event.PriceAreaEvent;
import cn.jaldetor.shoppingcart.bean.ShoppingCart;
import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderConfirmInteractor {
    /**
     * Package-visible so the callbacks log under the same tag.
     */
    static String TAG = "OrderConfirmInteractor";
    private static OrderConfirmInteractor instance;


    private OrderConfirmInteractor() {
    }

    /**
     * Creates the instance lazily. The second null check inside the synchronized block stops two
     * threads that both passed the first check from each constructing one.
     */
    public static OrderConfirmInteractor getInstance() {
        if (instance == null) {
            synchronized (OrderConfirmInteractor.class) {
                if (instance == null) {
                    instance = new OrderConfirmInteractor();
                }
            }
        }
        return instance;
    }


    /**
     * Sends the address id, the balance type and one sku/quantity entry per cart. A null carts
     * list throws in the loop, and the catch then posts PrepareEvent(false).
     */
    public void prepare(int id, List<? extends ShoppingCart> carts , int balanceType, String eventInternalId) {
        try {
            JSONObject params = new JSONObject();
            params.put("address_id", id);
            params.put("balance_type", balanceType);

            JSONArray products = new JSONArray();
            for (ShoppingCart cart : carts) {
                JSONObject product = new JSONObject();
                product.put("sku", cart.getSku());
                product.put("quantity", cart.getQuantity());
                products.add(product);
            }
            params.put("products", products);

            // When eventInternalId is empty, the key is left out entirely instead of being sent as
            // a blank string.
            if (!FormatUtils.isEmptyText(eventInternalId)) {
                params.put("event_internal_id", eventInternalId);
            }

            String url = "https://api.shop.example/v2/checkout/prepare";
            HttpClient.post(TAG, url, null, params, new PrepareCallback(this));
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
            EventBus.getDefault().post(new PrepareEvent(false));
        }
    }

    /**
     * Sends the pay type, address, coupon id, balance type, product lines and the delivery-time
     * object otd. With otdSelect null, otd goes out as an empty object. The response is handled by
     * GenOrderCallback.
     */
    public void genOrder(String payType, int addressId, String couponId, List<ShoppingCart> shoppingCarts,
                         ShoppingCartPrepare.OtdSelect otdSelect, int balanceType,
                         String eventInternalId ,String groupInternalId) {
        JSONArray products = null;
        JSONObject otd = new JSONObject();
        JSONObject params = new JSONObject();

        try {
            params.put("pay_type", payType);
            params.put("address_id", addressId);
            params.put("coupon_id", couponId);
            params.put("balance_type", balanceType);

            products = new JSONArray();
            for (ShoppingCart cart : shoppingCarts) {
                JSONObject product = new JSONObject();
                product.put("sku", cart.getSku());
                product.put("quantity", cart.getQuantity());
                products.add(product);
            }

            if (otdSelect != null) {
                int start = 0;
                // 配送时间: type 0 传 0, type 1 的两段时间传 -1, 其余传所选时段的 end
                if (otdSelect.type == 0) {
                    start = 0;
                } else if (otdSelect.type == 1) {
                    if (otdSelect.isTwoTime) {
                        start = -1;
                    } else {
                        start = otdSelect.end;
                    }
                } else {
                    start = otdSelect.end;
                }

                // type and day are copied straight from the selection, and only time is derived.
                // For example, type 1 with isTwoTime false and end 18 sends time 18, and type 1
                // with isTwoTime true sends -1.
                otd.put("type", otdSelect.type);
                otd.put("day", otdSelect.day);
                otd.put("time", start);
            }
            params.put("products", products);
            params.put("otd", otd);
            if (!FormatUtils.isEmptyText(eventInternalId)) {
                params.put("event_internal_id", eventInternalId);
            }
            if (!FormatUtils.isEmptyText(groupInternalId)) {
                params.put("group_internal_id", groupInternalId);
            }

            // Logs the complete request body at warning level under the tag "time".
            AppLogger.logWarning("time", params.toString());
            HttpClient.post(TAG, "https://api.shop.example/v2/checkout/gen/order", null, params, new GenOrderCallback(this));
        } catch (Exception e) {
            EventBus.getDefault().post(new GenOrderEvent(false));
            AppLogger.logException(TAG, e);
        }
    }

    /**
     * Asks the server to recalculate prices for the coupon couponId, sending priceSign as
     * price_sign. ChangeCouponCallback reports the answer as a PriceAreaEvent.
     */
    public void changeCoupon(String couponId, String priceSign) {
        try {
            JSONObject params = new JSONObject();
            params.put("coupon_id", couponId);
            params.put("price_sign", priceSign);
            String url = "https://api.shop.example/v2/checkout/change/coupon/prepare";
            HttpClient.post(TAG, url, null, params, new ChangeCouponCallback(this));
        } catch (Exception e) {
            AppLogger.logException(TAG, e);
            EventBus.getDefault().post(new PriceAreaEvent(false));
        }
    }

}
