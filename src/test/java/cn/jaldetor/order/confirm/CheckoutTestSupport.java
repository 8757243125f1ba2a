package cn.jaldetor.order.confirm;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.CheckoutRoutes;
import cn.jaldetor.server.Routes;

/** What the checkout and pay tests share: the signed-in user, waiting, orders made on the server. */
public final class CheckoutTestSupport {

    public static final String PHONE = "13800138000";
    public static final String TOKEN = "token-checkout";

    private CheckoutTestSupport() {
    }

    /** Signs in the seeded user whose address book data/address.json holds (address 1 and 2). */
    public static JSONObject signIn(ApiServer server) {
        JSONObject user = new JSONObject();
        user.put("user_id", 20001);
        user.put("phone_number", PHONE);
        server.users.put(PHONE, user);
        server.sessions.put(TOKEN, PHONE);
        UserManager.saveAccessToken(TOKEN);
        return user;
    }

    public static CheckoutRoutes checkout() {
        for (Routes r : Routes.ALL) {
            if (r instanceof CheckoutRoutes) return (CheckoutRoutes) r;
        }
        throw new IllegalStateException();
    }

    /** The order as the server's order view shows it. */
    public static JSONObject order(JSONObject user, int id) {
        return (JSONObject) checkout().view(user, String.valueOf(id));
    }

    /** A call of the signed-in user straight to the server (to set up orders), JSON body or none. */
    public static JSONObject call(ApiServer server, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("x-access-token", TOKEN);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        }
        return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Orders quantity x sku to address 1 with the given pay type; returns the order id. */
    public static int placeOrder(ApiServer server, String payType, String sku, int quantity) throws Exception {
        return placeOrder(server, payType, sku, quantity, null);
    }

    /** The same, from an event (event_internal_id) unless that is null. */
    public static int placeOrder(ApiServer server, String payType, String sku, int quantity, String event) throws Exception {
        call(server, "/v1/customer/address/list", null);
        JSONObject line = new JSONObject();
        line.put("sku", sku);
        line.put("quantity", quantity);
        JSONObject body = new JSONObject();
        body.put("pay_type", payType);
        body.put("address_id", 1);
        body.put("coupon_id", "-1");
        body.put("products", java.util.Collections.singletonList(line));
        body.put("otd", new JSONObject());
        if (event != null) body.put("event_internal_id", event);
        return call(server, "/v2/checkout/gen/order", body).getIntValue("id");
    }

    /** Pays an order from the balance with the seeded pay password; returns the trade number. */
    public static String payFromBalance(ApiServer server, JSONObject user, int id) throws Exception {
        JSONObject prepay = call(server, "/v1/pay/order/prepay?order_tid=" + order(user, id).getString("order_no") + "&pay_type=mryx_pay", null);
        JSONObject pay = new JSONObject();
        pay.put("trade_order_no", prepay.getString("trade_order_no"));
        pay.put("password", "123456");
        if (call(server, "/v1/account/pay/pwd", pay).getIntValue("code") != 0) throw new AssertionError("balance payment refused");
        return prepay.getString("trade_order_no");
    }
}
