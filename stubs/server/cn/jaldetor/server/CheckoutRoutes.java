/*
 * Part of the stand-in server (see ApiServer): checkout and order payment. Prepare prices the
 * lines for the chosen address (sold-out or unknown products fail), offers the user's unused
 * coupons (from MineRoutes' wallet) and signs the result; a coupon change re-prices a signed
 * checkout; gen order checks address, stock, limits and coupon again, creates the order, marks the
 * coupon used and takes the lines out of the user's cart (CartRoutes). Lines of a group-buy or
 * presale event are at the event's price (the leader of a new group gets the owner discount off);
 * the others take the cart's full reduction. An order to an address in the two-hour area
 * (chrome/view's rule) carries chrome_info. Verify, prepay and the balance payment (pay password
 * of WalletRoutes, balance from data/checkout.json per user) work on those orders;
 * third-party payments stay unpaid here (their SDK stand-ins answer unpaid). Order view shows an
 * order as the pay page and the red-packet share read it.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CheckoutRoutes implements Routes {

    private static final Pattern FROM = Pattern.compile("满(\\d+)元");

    /** order id -> order (with "user_id" and the fields order view shows). */
    public final Map<Integer, JSONObject> orders = new ConcurrentHashMap<>();
    /** price_sign -> signed checkout (user_id, lines, products_price). */
    final Map<String, JSONObject> signs = new ConcurrentHashMap<>();
    /** user_id -> balance in fen. */
    public final Map<String, Integer> balances = new ConcurrentHashMap<>();
    /** trade_order_no -> order id of a balance payment. */
    final Map<String, Integer> trades = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(5001);
    JSONObject seed;

    @Override
    public void register(ApiServer server) {
        orders.clear();
        signs.clear();
        balances.clear();
        trades.clear();
        seed = (JSONObject) ApiServer.seed("checkout.json");
        server.route("v2/checkout/prepare", call -> prepare(server.loggedIn(call), call.json));
        server.route("v2/checkout/change/coupon/prepare", call -> changeCoupon(server.loggedIn(call), call));
        server.route("v2/checkout/gen/order", call -> genOrder(server.loggedIn(call), call.json));
        server.route("v1/customer/order/verify/", call -> verify(server.loggedIn(call), call.tail()));
        server.route("v1/customer/order/view/", call -> view(server.loggedIn(call), call.tail()));
        server.route("v1/pay/order/prepay", call -> prepay(server.loggedIn(call), call));
        server.route("v1/account/pay/pwd", call -> payByBalance(server.loggedIn(call), call));
    }

    private static <T extends Routes> T area(Class<T> type) {
        for (Routes r : Routes.ALL) {
            if (type.isInstance(r)) return type.cast(r);
        }
        throw new IllegalStateException(type.getSimpleName() + " not registered");
    }

    /** The user's balance, seeded on first use. */
    public int balanceOf(JSONObject user) {
        return balances.computeIfAbsent(user.getString("user_id"), id -> seed.getIntValue("balance"));
    }


    private JSONObject address(JSONObject user, int id) {
        List<JSONObject> book = area(AddressRoutes.class).books.get(user.getString("user_id"));
        for (int i = 0; book != null && i < book.size(); i++) {
            if (book.get(i).getIntValue("id") == id) return book.get(i);
        }
        return null;
    }

    private JSONObject product(String sku) {
        return area(CartRoutes.class).products.get(sku);
    }

    private static int stock(JSONObject product) {
        if (product.containsKey("stock")) return product.getIntValue("stock");
        return product.getBooleanValue("sell_out") ? 0 : Integer.MAX_VALUE;
    }

    private static JSONObject item(JSONObject product, int quantity, JSONObject body) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"sku", "name", "image", "unit", "nationwide"}) {
            item.put(key, product.get(key));
        }
        item.put("price", price(product, body));
        item.put("quantity", quantity);
        return item;
    }

    private static boolean inEvent(JSONObject product, JSONObject body) {
        String event = product.getString("event_internal_id");
        return event != null && event.equals(body.getString("event_internal_id"));
    }

    /** A line's unit price: its event's (group price, presale price) when the checkout comes from it. */
    private static int price(JSONObject product, JSONObject body) {
        if (!inEvent(product, body)) return product.getIntValue("price");
        return product.getIntValue(product.containsKey("group_price") ? "group_price" : "vip_price");
    }

    /** The group-buy product whose event the checkout comes from, or null. */
    private JSONObject groupBuy(JSONObject body) {
        for (JSONObject p : area(CartRoutes.class).products.values()) {
            if (p.containsKey("group_price") && inEvent(p, body)) return p;
        }
        return null;
    }

    /** The cart's full reduction (data/cart.json) that lines from the cart reach. */
    private static int reduction(JSONObject body, int productsPrice) {
        JSONObject rules = area(CartRoutes.class).rules;
        boolean reached = !body.containsKey("event_internal_id") && productsPrice >= rules.getIntValue("reduction_from");
        return reached ? rules.getIntValue("reduction") : 0;
    }

    /** Whether an address lies in the two-hour-delivery area, by chrome/view's rule on its lat_lng. */
    private static boolean chrome(JSONObject address) {
        String at = address.getString("lat_lng");
        Object view = at == null ? null : area(AddressRoutes.class).chromeView(
                new ApiServer.Call("GET", "", "lat=" + at.replace(",", "&lng="), null, null, ""));
        return view instanceof JSONObject && ((JSONObject) view).getIntValue("is_chrome") == 1;
    }

    /** The user's unused coupons that a price of productsPrice can take ("满50元可用": from 50 yuan). */
    private JSONArray coupons(JSONObject user, int productsPrice) {
        JSONArray usable = new JSONArray();
        for (JSONObject c : area(MineRoutes.class).walletOf(user)) {
            Matcher from = FROM.matcher(String.valueOf(c.getString("content")));
            boolean reached = !from.find() || productsPrice >= Integer.parseInt(from.group(1)) * 100;
            if (c.getIntValue("status") == 0 && c.getIntValue("preferential_price") < productsPrice && reached) usable.add(c);
        }
        return usable;
    }

    private JSONObject coupon(JSONObject user, String id, int productsPrice) {
        for (Object c : coupons(user, productsPrice)) {
            if (((JSONObject) c).getString("user_voucher_id").equals(id)) return (JSONObject) c;
        }
        return null;
    }

    private JSONObject priceArea(int productsPrice, JSONArray discounts) {
        int discount = 0;
        for (int i = 0; i < discounts.size(); i++) discount += discounts.getJSONObject(i).getIntValue("fee");
        JSONObject rules = area(CartRoutes.class).rules;
        int postFee = productsPrice == 0 || productsPrice >= rules.getIntValue("free_post_fee_from") ? 0 : rules.getIntValue("post_fee");
        JSONObject price = new JSONObject();
        price.put("products_price", productsPrice);
        price.put("post_fee", postFee);
        price.put("discount_price", discount);
        price.put("save_price", discount);
        price.put("pay_price", productsPrice - discount + postFee);
        price.put("get_integral", (productsPrice - discount) / 100);
        price.put("post_fee_tips", postFee == 0 ? "免运费" : "满" + rules.getIntValue("free_post_fee_from") / 100 + "元免运费");
        return price;
    }

    /** The price area's discounts: the cart's full reduction, the group leader's, the coupon. */
    private static JSONArray discounts(int reduction, int leader, JSONObject coupon) {
        JSONArray list = new JSONArray();
        if (reduction > 0) list.add(discount(reduction, area(CartRoutes.class).rules.getString("reduction_reason")));
        if (leader > 0) list.add(discount(leader, "团长再减"));
        if (coupon != null) list.add(discount(coupon.getIntValue("preferential_price"), coupon.getString("voucher_name")));
        return list;
    }

    private static JSONObject discount(int fee, String reason) {
        JSONObject row = new JSONObject();
        row.put("fee", fee);
        row.put("discount_reason", reason);
        return row;
    }

    private Object prepare(JSONObject user, JSONObject body) {
        JSONObject address = address(user, body.getIntValue("address_id"));
        boolean served = address == null || address.getIntValue("is_open") == 1;
        JSONArray success = new JSONArray();
        JSONArray failed = new JSONArray();
        int productsPrice = 0;
        JSONArray products = body.getJSONArray("products");
        for (int i = 0; products != null && i < products.size(); i++) {
            JSONObject line = products.getJSONObject(i);
            JSONObject product = product(line.getString("sku"));
            if (product == null) continue;
            int quantity = line.getIntValue("quantity");
            boolean ok = served && stock(product) >= quantity;
            JSONObject item = item(product, quantity, body);
            (ok ? success : failed).add(item);
            if (ok) productsPrice += item.getIntValue("price") * quantity;
        }
        // A group order takes no coupon (the page shows none for it).
        JSONArray usable = groupBuy(body) != null ? new JSONArray() : coupons(user, productsPrice);
        int best = -1;
        for (int i = 0; i < usable.size(); i++) {
            if (best < 0 || usable.getJSONObject(i).getIntValue("preferential_price")
                    > usable.getJSONObject(best).getIntValue("preferential_price")) best = i;
        }
        JSONObject coupon = best < 0 ? null : usable.getJSONObject(best);
        String sign = UUID.randomUUID().toString();
        JSONObject signed = new JSONObject();
        signed.put("user_id", user.getString("user_id"));
        signed.put("products_price", productsPrice);
        int reduction = reduction(body, productsPrice);
        signed.put("reduction", reduction);
        signs.put(sign, signed);

        JSONObject reply = ApiServer.ok();
        reply.put("success", success);
        reply.put("failed", failed);
        JSONArray discounts = discounts(reduction, 0, coupon);
        reply.put("price_area", priceArea(productsPrice, discounts));
        reply.put("discount_list", discounts);
        JSONObject couponBox = new JSONObject();
        couponBox.put("datas", usable);
        couponBox.put("use_index", best);
        reply.put("coupons", couponBox);
        reply.put("otd", seed.getJSONArray("otd"));
        reply.put("price_sign", sign);
        reply.put("station_code", seed.getString("station_code"));
        reply.put("is_business", 0);
        reply.put("warning_msg", served ? "" : "当前地址不在配送范围");
        reply.put("balance_type", 1);
        JSONObject payTypeInfo = new JSONObject();
        payTypeInfo.put("mryxpay_balance", balanceOf(user));
        payTypeInfo.put("pay_platform", "1");
        reply.put("pay_type_info", payTypeInfo);
        reply.put("prompt_msg", failed.isEmpty() ? "" : seed.getString("prompt_msg"));
        reply.put("arrive_time_tips", seed.getJSONArray("arrive_time_tips"));
        reply.put("show_time_select", 0);
        return reply;
    }

    private Object changeCoupon(JSONObject user, ApiServer.Call call) {
        JSONObject signed = signs.get(String.valueOf(call.param("price_sign")));
        if (signed == null || !signed.getString("user_id").equals(user.getString("user_id"))) {
            return ApiServer.error(1, "价格已变化，请重新提交");
        }
        int productsPrice = signed.getIntValue("products_price");
        String id = call.param("coupon_id");
        JSONObject coupon = id == null || id.isEmpty() ? null : coupon(user, id, productsPrice);
        if (id != null && !id.isEmpty() && coupon == null) return ApiServer.error(2, "该优惠券不可用");
        JSONObject reply = ApiServer.ok();
        JSONArray discounts = discounts(signed.getIntValue("reduction"), 0, coupon);
        reply.putAll(priceArea(productsPrice, discounts));
        reply.put("discount_list", discounts);
        return reply;
    }

    private Object genOrder(JSONObject user, JSONObject body) {
        JSONObject address = address(user, body.getIntValue("address_id"));
        if (address == null) return ApiServer.error(1, "请选择收货地址");
        if (address.getIntValue("is_open") != 1) return ApiServer.error(2, "当前地址不在配送范围");
        String payType = body.getString("pay_type");
        if (payType == null || payType.isEmpty()) return ApiServer.error(3, "请选择支付方式");
        JSONArray items = new JSONArray();
        int productsPrice = 0;
        JSONArray products = body.getJSONArray("products");
        for (int i = 0; products != null && i < products.size(); i++) {
            JSONObject line = products.getJSONObject(i);
            JSONObject product = product(line.getString("sku"));
            int quantity = line.getIntValue("quantity");
            if (product == null || quantity <= 0 || stock(product) < quantity) {
                return ApiServer.error(4, "商品已失效，请重新下单");
            }
            int limit = product.getIntValue("product_limit");
            if (limit > 0 && quantity > limit) return ApiServer.error(210001, product.getString("name") + "限购" + limit + "件");
            items.add(item(product, quantity, body));
            productsPrice += price(product, body) * quantity;
        }
        if (items.isEmpty()) return ApiServer.error(4, "商品已失效，请重新下单");
        String couponId = body.getString("coupon_id");
        JSONObject coupon = null;
        if (couponId != null && !couponId.isEmpty() && !"-1".equals(couponId)) {
            coupon = coupon(user, couponId, productsPrice);
            if (coupon == null) return ApiServer.error(5, "该优惠券不可用");
        }
        String group = body.getString("group_internal_id");
        JSONObject groupBuy = groupBuy(body);
        int leader = groupBuy != null && group == null ? groupBuy.getIntValue("owner_discount_price") : 0;
        JSONArray discounts = discounts(reduction(body, productsPrice), leader, coupon);
        JSONObject price = priceArea(productsPrice, discounts);

        int id = nextId.getAndIncrement();
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("user_id", user.getString("user_id"));
        order.put("order_no", "J" + (100000000 + id));
        order.put("status", "PENDING");
        order.put("created_time", OrderRoutes.now());
        order.put("order_type", group != null || groupBuy != null ? 2 : body.containsKey("event_internal_id") ? 1 : 0);
        order.put("group_internal_id", group);
        order.put("pay_type", payType);
        order.put("balance_type", body.getIntValue("balance_type"));
        order.put("order_items", items);
        order.put("price_area", price);
        order.put("discount_list", discounts);
        order.put("coupon", coupon == null ? "" : coupon.getString("voucher_name"));
        order.put("otd", body.getJSONObject("otd"));
        for (String key : new String[]{"province", "city", "area", "name", "phone_number"}) {
            order.put("receiver_" + key, address.getString(key));
        }
        order.put("receiver_address", address.getString("address_detail"));
        order.put("can_cancel", 1);
        if (chrome(address)) order.put("chrome_info", seed.getJSONObject("chrome_info"));
        order.put("is_chrome", order.containsKey("chrome_info") ? 1 : 0);
        order.put("red_packet_share", seed.getJSONObject("red_packet_share"));
        orders.put(id, order);
        if (coupon != null) coupon.put("status", 1);
        Map<String, Integer> cart = area(CartRoutes.class).cartOf(user.getString("user_id"));
        for (Object item : items) cart.remove(((JSONObject) item).getString("sku"));

        JSONObject reply = ApiServer.ok();
        reply.put("id", id);
        return reply;
    }

    private JSONObject order(JSONObject user, String id) {
        JSONObject order = id.matches("\\d+") ? orders.get(Integer.parseInt(id)) : null;
        return order != null && order.getString("user_id").equals(user.getString("user_id")) ? order : null;
    }

    /** An order as order view shows it, with the user's balance for the pay ways. */
    public Object view(JSONObject user, String id) {
        JSONObject order = order(user, id);
        if (order == null) return ApiServer.error(404, "订单不存在");
        JSONObject reply = ApiServer.ok();
        reply.putAll(JSON.parseObject(order.toJSONString()));
        reply.remove("user_id");
        reply.put("mryxpay_balance", balanceOf(user));
        reply.put("plus_balance", 0);
        return reply;
    }

    private Object verify(JSONObject user, String id) {
        JSONObject order = order(user, id);
        if (order == null) return ApiServer.error(404, "订单不存在");
        if (!"PENDING".equals(order.getString("status"))) return ApiServer.error(190003, "订单当前不可支付");
        return ApiServer.ok();
    }

    private Object prepay(JSONObject user, ApiServer.Call call) {
        JSONObject order = null;
        for (JSONObject o : orders.values()) {
            if (o.getString("order_no").equals(call.param("order_tid")) && o.getString("user_id").equals(user.getString("user_id"))) order = o;
        }
        if (order == null) return ApiServer.error(404, "订单不存在");
        if (!"PENDING".equals(order.getString("status"))) return ApiServer.error(190003, "订单当前不可支付");
        String payType = call.param("pay_type");
        if (payType == null || payType.isEmpty()) return ApiServer.error(3, "请选择支付方式");
        order.put("pay_type", payType);
        int amount = order.getJSONObject("price_area").getIntValue("pay_price");
        String trade = "T" + order.getString("order_no") + "-" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject reply = ApiServer.ok();
        reply.put("order_id", order.getIntValue("id"));
        if (payType.startsWith("wxpay")) {
            JSONObject wechat = seed.getJSONObject("wechat");
            reply.put("appId", wechat.getString("appId"));
            reply.put("partnerId", wechat.getString("partnerId"));
            // The prepayId is built here from the local trade number, where WeChat Pay issues the
            // prepay id from its unified order call.
            reply.put("prepayId", "wx" + trade);
            reply.put("package", "Sign=WXPay");
            reply.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            reply.put("timeStamp", (int) (System.currentTimeMillis() / 1000));
            // The sign is the hex of a Java hashCode over the trade number and amount, unlike
            // WeChat Pay's app payment, whose sign is an MD5 or HMAC-SHA256 digest of the sorted
            // request fields and the merchant's API key.
            reply.put("sign", Integer.toHexString((trade + amount).hashCode()));
        } else if (payType.startsWith("alipay")) {
            // The order string holds only partner, out_trade_no and total_fee, with no sign or
            // sign_type, unlike an Alipay app-payment string, which the merchant's server signs
            // before the client passes it to the SDK.
            reply.put("url", "partner=\"" + seed.getString("alipay_partner") + "\"&out_trade_no=\"" + trade
                    + "\"&total_fee=\"" + amount / 100.0 + "\"");
        } else if ("mryx_pay".equals(payType)) {
            trades.put(trade, order.getIntValue("id"));
            reply.put("trade_order_no", trade);
        } else {
            return ApiServer.error(3, "不支持的支付方式");
        }
        return reply;
    }

    private Object payByBalance(JSONObject user, ApiServer.Call call) {
        Integer id = trades.get(String.valueOf(call.param("trade_order_no")));
        JSONObject order = id == null ? null : order(user, String.valueOf(id));
        if (order == null) return ApiServer.error(404, "交易不存在");
        if (!"PENDING".equals(order.getString("status"))) return ApiServer.error(190003, "订单当前不可支付");
        // The pay password is WalletRoutes' (a salted hash; data/wallet.json binds this test user's).
        if (!area(WalletRoutes.class).checkPassword(user, call.param("password"))) return ApiServer.error(2, "支付密码错误");
        int amount = order.getJSONObject("price_area").getIntValue("pay_price");
        synchronized (balances) {
            int balance = balanceOf(user);
            if (balance < amount) return ApiServer.error(3, "余额不足");
            balances.put(user.getString("user_id"), balance - amount);
        }
        order.put("pay_type", "mryx_pay");
        order.put("can_cancel", 0);
        order.put("pay_time", OrderRoutes.now());
        order.put("trade_no", call.param("trade_order_no"));
        area(OrderRoutes.class).setStatus(order, "PAID");
        trades.remove(call.param("trade_order_no"));
        return ApiServer.ok();
    }
}
