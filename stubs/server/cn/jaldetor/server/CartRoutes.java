/*
 * Part of the stand-in server (see ApiServer): the shopping cart. Each signed-in user has one cart
 * (sku -> quantity) that add, sync2 and fetch change and show; product facts (name, price, VIP
 * price, limits, stock, local or nationwide) come from the products in the seed files; the price
 * rules (postage, the full-reduction promotion, the group titles) from data/cart.json.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CartRoutes implements Routes {

    /** user_id -> (sku -> quantity), in the order the items came. */
    final Map<String, Map<String, Integer>> carts = new ConcurrentHashMap<>();
    /** sku -> product, from every seed file that lists products. */
    final Map<String, JSONObject> products = new LinkedHashMap<>();
    JSONObject rules;

    @Override
    public void register(ApiServer server) {
        carts.clear();
        products.clear();
        rules = (JSONObject) ApiServer.seed("cart.json");
        loadProducts();
        server.route("v1/cart/add/", call -> {
            Map<String, Integer> cart = cartOf(server, call);
            for (Map.Entry<String, Object> line : call.json.entrySet()) {
                if (!products.containsKey(line.getKey())) continue;
                int quantity = cart.getOrDefault(line.getKey(), 0) + Integer.parseInt(String.valueOf(line.getValue()));
                if (quantity > 0) cart.put(line.getKey(), quantity);
                else cart.remove(line.getKey());
            }
            return ApiServer.ok();
        });
        server.route("v1/cart/sync2/", call -> {
            Map<String, Integer> cart = cartOf(server, call);
            cart.clear();
            for (Map.Entry<String, Object> line : call.json.entrySet()) {
                int quantity = Integer.parseInt(String.valueOf(line.getValue()));
                if (products.containsKey(line.getKey()) && quantity > 0) cart.put(line.getKey(), quantity);
            }
            return groups(cart);
        });
        server.route("v1/cart/", call -> groups(cartOf(server, call)));
        server.route("v2/cart/promotion", call -> promotion(server.user(call), call.json));
        server.route("v2/cart/promotion/home", call -> homeHint(call.json));
    }

    /** A user's cart as the server holds it, for tests. */
    public Map<String, Integer> cartOf(String userId) {
        return carts.computeIfAbsent(userId, id -> new LinkedHashMap<String, Integer>());
    }

    /** The signed-in user's cart; a guest's call is refused with status 401. */
    private Map<String, Integer> cartOf(ApiServer server, ApiServer.Call call) throws ApiServer.LoginRequired {
        return cartOf(server.loggedIn(call).getString("user_id"));
    }

    /** The cart as the app reads it: a local ("old") and a nationwide ("all") group, sold-out items apart. */
    private JSONObject groups(Map<String, Integer> cart) {
        JSONArray content = new JSONArray();
        for (String type : new String[]{"old", "all"}) {
            JSONObject group = new JSONObject();
            group.put("trans_type", type);
            group.put("trans_title", rules.getString(type + "_title"));
            JSONArray active = new JSONArray();
            JSONArray inactive = new JSONArray();
            for (Map.Entry<String, Integer> line : cart.entrySet()) {
                JSONObject product = products.get(line.getKey());
                if (isNationwide(product) != type.equals("all")) continue;
                (stock(product) > 0 ? active : inactive).add(item(product, line.getValue()));
            }
            group.put("active_item", active);
            group.put("inactive_item", inactive);
            content.add(group);
        }
        JSONObject reply = ApiServer.ok();
        reply.put("data", content);
        return reply;
    }

    private JSONObject item(JSONObject product, int quantity) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"sku", "name", "image", "unit", "price", "vip_price", "vip_product", "product_limit"}) {
            if (product.containsKey(key)) item.put(key, product.get(key));
        }
        item.put("limit", product.getBooleanValue("vip_product") ? product.getIntValue("seckill_limit") : product.getIntValue("product_limit"));
        item.put("quantity", quantity);
        return item;
    }

    /** Totals, postage and the full-reduction promotion for the checked items. */
    private JSONObject promotion(JSONObject user, JSONObject lines) {
        boolean vip = user != null && user.getIntValue("member_level") > 0;
        int productsPrice = 0;
        int vipPrice = 0;
        boolean nationwide = false;
        for (Map.Entry<String, Object> line : lines.entrySet()) {
            JSONObject product = products.get(line.getKey());
            if (product == null || stock(product) <= 0) continue;
            int quantity = Integer.parseInt(String.valueOf(line.getValue()));
            productsPrice += product.getIntValue("price") * quantity;
            vipPrice += (vip && product.getIntValue("vip_price") > 0 ? product.getIntValue("vip_price") : product.getIntValue("price")) * quantity;
            nationwide |= isNationwide(product);
        }
        int from = rules.getIntValue("reduction_from");
        int discount = vipPrice >= from ? rules.getIntValue("reduction") : 0;
        JSONArray notices = new JSONArray();
        notices.add(notice(discount > 0 ? "promotion" : "voucher", discount > 0 ? "已享" + rules.getString("reduction_reason")
                : rules.getString("reduction_reason") + "，还差" + yuan(from - vipPrice) + "元"));
        JSONArray discounts = new JSONArray();
        if (discount > 0) {
            JSONObject row = new JSONObject();
            row.put("fee", discount);
            row.put("discount_reason", rules.getString("reduction_reason"));
            discounts.add(row);
        }
        JSONObject reply = ApiServer.ok();
        reply.put("is_vip", vip);
        reply.put("promotions_notice", notices);
        reply.put("vip_promotions_notice", notices);
        reply.put("price_area", price(productsPrice, 0));
        reply.put("vip_price_area", price(vipPrice, discount));
        reply.put("discount_list", discounts);
        if (nationwide) reply.put("trans_all_tips", rules.getString("all_post_fee_tips"));
        return reply;
    }

    private JSONObject price(int productsPrice, int discount) {
        int postFee = productsPrice == 0 || productsPrice >= rules.getIntValue("free_post_fee_from") ? 0 : rules.getIntValue("post_fee");
        JSONObject price = new JSONObject();
        price.put("products_price", productsPrice);
        price.put("post_fee", postFee);
        price.put("valid_coupon", discount);
        price.put("vip_discount_amount", 0);
        price.put("pay_price", productsPrice - discount + postFee);
        price.put("post_fee_tips", postFee == 0 ? "免运费" : "满" + yuan(rules.getIntValue("free_post_fee_from")) + "元免运费");
        return price;
    }

    /** The home page's yellow hint: how far the local and the nationwide items are from free postage. */
    private JSONObject homeHint(JSONObject lines) {
        int local = 0;
        int nation = 0;
        for (Map.Entry<String, Object> line : lines.entrySet()) {
            JSONObject product = products.get(line.getKey());
            if (product == null || stock(product) <= 0) continue;
            int amount = product.getIntValue("price") * Integer.parseInt(String.valueOf(line.getValue()));
            if (isNationwide(product)) nation += amount;
            else local += amount;
        }
        JSONObject reply = ApiServer.ok();
        reply.put("content", hint(local));
        reply.put("content_nation", hint(nation));
        return reply;
    }

    private String hint(int amount) {
        int free = rules.getIntValue("free_post_fee_from");
        if (amount == 0) return "";
        return amount >= free ? "已免运费" : "再买" + yuan(free - amount) + "元免运费";
    }

    private static JSONObject notice(String type, String content) {
        JSONObject notice = new JSONObject();
        notice.put("type", type);
        notice.put("content", content);
        return notice;
    }

    private static String yuan(int fen) {
        return fen % 100 == 0 ? String.valueOf(fen / 100) : String.valueOf(fen / 100.0);
    }

    private static int stock(JSONObject product) {
        if (product.containsKey("stock")) return product.getIntValue("stock");
        return product.getBooleanValue("sell_out") ? 0 : Integer.MAX_VALUE;
    }

    private static boolean isNationwide(JSONObject product) {
        return product.getIntValue("nationwide") == 1;
    }

    /**
     * Collects every object with a sku, a name and a price from the seed files; those of the
     * nationwide area's file (nationwide.json) are sent from the nationwide warehouse.
     */
    private void loadProducts() {
        File[] files = new File(System.getProperty("jaldetor.seed", "stubs/server/data")).listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".json")) collect(ApiServer.seed(file.getName()), file.getName().startsWith("nation"));
        }
    }

    private void collect(Object node, boolean nationwide) {
        if (node instanceof JSONArray) {
            for (Object child : (JSONArray) node) collect(child, nationwide);
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.containsKey("sku") && object.containsKey("name") && object.containsKey("price")) {
                JSONObject product = products.computeIfAbsent(object.getString("sku"), sku -> new JSONObject());
                product.putAll(object);
                product.put("nationwide", nationwide ? 1 : 0);
            }
            for (Object child : object.values()) collect(child, nationwide);
        }
    }
}
