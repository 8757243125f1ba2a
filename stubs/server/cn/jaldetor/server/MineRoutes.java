/*
 * Part of the stand-in server (see ApiServer): the Mine tab. Each signed-in user has a profile
 * (texts and recharge cards from data/mine.json; the balance of CheckoutRoutes, after WalletRoutes
 * credits paid recharges; order counts by status and the points of signed-for orders, from the
 * user's orders) and a coupon wallet seeded with the file's vouchers. The voucher list pages the
 * wallet (optionally one status); an exchange code of the seed adds its coupon to the user once.
 * The help page's FAQ comes from the seed.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MineRoutes implements Routes {

    /** user_id -> coupons the user holds. */
    final Map<String, List<JSONObject>> wallets = new ConcurrentHashMap<>();
    /** Exchange codes already used. */
    final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    JSONObject seed;

    @Override
    public void register(ApiServer server) {
        wallets.clear();
        usedCodes.clear();
        seed = (JSONObject) ApiServer.seed("mine.json");
        server.route("v1/customer/userinfo/", call -> userInfo(server.user(call)));
        server.route("servicehelp", call -> seed.getJSONArray("faq"));
        server.route("v1/customer/voucher/list", call -> list(server.loggedIn(call), call));
        server.route("v1/customer/voucher/exchange/code", call -> exchange(server.loggedIn(call), call.json));
    }

    List<JSONObject> walletOf(JSONObject user) {
        return wallets.computeIfAbsent(user.getString("user_id"), id -> {
            List<JSONObject> coupons = new CopyOnWriteArrayList<>();
            for (Object o : seed.getJSONArray("vouchers")) coupons.add(copy(o));
            return coupons;
        });
    }

    private static JSONObject copy(Object o) {
        return JSON.parseObject(JSON.toJSONString(o));
    }

    /** Signed out, only what the tab shows everyone: the invite banner and the recharge cards. */
    private Object userInfo(JSONObject user) {
        JSONObject o = ApiServer.ok();
        JSONObject profile = seed.getJSONObject("profile");
        if (user == null) {
            for (String key : new String[]{"invited_img", "invited_text", "balance_content", "recharge_cards"}) {
                o.put(key, profile.get(key));
            }
            return o;
        }
        o.putAll(profile);
        int unused = 0;
        for (JSONObject c : walletOf(user)) {
            if (c.getIntValue("status") == 0) unused++;
        }
        o.put("coupon_count", unused);
        for (Routes r : Routes.ALL) {
            if (r instanceof WalletRoutes) ((WalletRoutes) r).settle(user);
        }
        CheckoutRoutes checkout = WalletRoutes.checkout();
        o.put("money", checkout.balanceOf(user));
        List<String> counted = Arrays.asList("peding_order_count", "paid_order_count", "shipped_order_count");
        for (String key : counted) o.put(key, 0);
        int points = 0;
        for (JSONObject order : checkout.orders.values()) {
            if (!user.getString("user_id").equals(order.getString("user_id"))) continue;
            int i = Arrays.asList("PENDING", "PAID", "SHIPPED").indexOf(order.getString("status"));
            if (i >= 0) o.put(counted.get(i), o.getIntValue(counted.get(i)) + 1);
            // the points an order gives are the user's once it is signed for (the app shows them red then)
            if ("FINISHED".equals(order.getString("status"))) points += order.getJSONObject("price_area").getIntValue("get_integral");
        }
        o.put("integral_score", points);
        return o;
    }

    /** One 0-based page of the wallet; page_no echoes the request, pages is the page total. */
    private Object list(JSONObject user, ApiServer.Call call) {
        String status = call.param("status");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject c : walletOf(user)) {
            if (status == null || status.equals(c.getString("status"))) all.add(c);
        }
        int size = seed.getIntValue("page_size");
        int page = call.param("page") == null ? 0 : Integer.parseInt(call.param("page"));
        JSONArray results = new JSONArray();
        for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) results.add(all.get(i));
        JSONObject o = ApiServer.ok();
        o.put("page_size", size);
        o.put("counts", all.size());
        o.put("page_no", page);
        o.put("pages", (all.size() + size - 1) / size);
        o.put("results", results);
        if (status != null && all.isEmpty()) o.put("promotion_msg", seed.getString("promotion_msg"));
        return o;
    }

    private Object exchange(JSONObject user, JSONObject body) {
        String code = body.getString("discount_code");
        JSONObject coupon = seed.getJSONObject("codes").getJSONObject(code == null ? "" : code.trim());
        if (coupon == null) return ApiServer.error(1, "兑换码不存在");
        if (!usedCodes.add(code.trim())) return ApiServer.error(2, "兑换码已被使用");
        JSONObject added = copy(coupon);
        walletOf(user).add(0, added);
        JSONObject o = ApiServer.ok();
        o.put("msg", "兑换成功");
        o.put("coupon_info", added);
        return o;
    }
}
