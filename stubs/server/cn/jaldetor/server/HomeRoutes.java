/*
 * Part of the stand-in server (see ApiServer): the home tab (its categories and each category's
 * rows: group headers with banners and countdowns, products), product detail, the arrival-remind
 * subscription, web promotion info and the invite page, from data/home.json. Rows and detail take
 * a product's fields from one product table, whose stock decides sell_out; subscriptions are kept
 * per user (or per device without login) and a repeated one answers 208.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HomeRoutes implements Routes {

    private static final String[] ROW_FIELDS = {"sku", "name", "subtitle", "image", "price", "vip_price", "product_limit",
            "buy_permission", "permission_msg", "vip_product", "seckill_limit", "product_tag_name"};

    private JSONObject data;
    /** sku -> product, with its current stock. */
    private JSONObject products;
    /** "user|sku" of every arrival-remind subscription. */
    private final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

    /** Each server start begins from the data file. */
    @Override
    public void register(ApiServer server) {
        data = (JSONObject) ApiServer.seed("home.json");
        products = data.getJSONObject("products");
        // The nationwide tab's category pages and products (data/nationwide.json) are served alike.
        JSONObject nationwide = (JSONObject) ApiServer.seed("nationwide.json");
        data.getJSONObject("pages").putAll(nationwide.getJSONObject("pages"));
        products.putAll(nationwide.getJSONObject("products"));
        subscriptions.clear();
        server.route("v2/product/category/", call -> data.getJSONArray("categories"));
        server.route("v3/product/category/", call -> page(server, call));
        server.route("v3/product/", this::detail);
        server.route("web20/product/arrivalremind/subscribe/APP", call -> subscribe(server, call));
        server.route("v1/product/get_webpromotion_info", this::promotion);
        server.route("v1/invite/info", call -> invite(server, call));
        server.route("v1/share/image", this::shareImage);
    }

    /** One category: its rows as of now, the caller's member level. */
    private JSONObject page(ApiServer server, ApiServer.Call call) {
        JSONObject seed = data.getJSONObject("pages").getJSONObject(call.tail());
        if (seed == null) {
            return ApiServer.error(404, "分类不存在");
        }
        JSONArray rows = new JSONArray();
        for (Object o : seed.getJSONArray("products")) {
            JSONObject row = ((JSONObject) o).clone();
            if ("product".equals(row.getString("type"))) {
                JSONObject product = products.getJSONObject(row.getString("sku"));
                for (String key : ROW_FIELDS) {
                    row.put(key, product.get(key));
                }
                row.put("sell_out", product.getIntValue("stock") <= 0);
            } else if (row.containsKey("ends_daily_at")) {
                // Seconds left until the activity's end today.
                row.put("act_end_time", Math.max(0, row.getIntValue("ends_daily_at") - secondOfDay()));
                row.remove("ends_daily_at");
            }
            rows.add(row);
        }
        JSONObject user = server.user(call);
        JSONObject out = new JSONObject();
        out.put("products", rows);
        out.put("banner", seed.getJSONArray("banner"));
        out.put("member_level", user == null ? 0 : user.getIntValue("member_level"));
        return out;
    }

    private static int secondOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** v3/product/{sku}: the whole product. */
    private Object detail(ApiServer.Call call) {
        JSONObject product = products.getJSONObject(call.tail());
        return product == null ? ApiServer.error(404, "商品不存在") : product;
    }

    /** Only a sold-out product can be subscribed to; a second time answers 208. */
    private JSONObject subscribe(ApiServer server, ApiServer.Call call) {
        String sku = call.param("sku");
        JSONObject product = sku == null ? null : products.getJSONObject(sku);
        if (product == null) {
            return ApiServer.error(404, "商品不存在");
        }
        if (product.getIntValue("stock") > 0) {
            return ApiServer.error(1, "商品有货，无需订阅");
        }
        JSONObject user = server.user(call);
        String key = (user == null ? "" : user.getString("phone_number")) + "|" + sku;
        JSONObject out = subscriptions.add(key) ? ApiServer.ok() : ApiServer.error(208, "已订阅");
        out.put("content", "已订阅，到货后将通知您");
        return out;
    }

    /** The promotion's banner (link, name, share content) for a promotion push. */
    private Object promotion(ApiServer.Call call) {
        for (Object o : data.getJSONArray("promotions")) {
            JSONObject promotion = (JSONObject) o;
            if (promotion.getString("promotion_id").equals(call.param("promotion_id"))
                    && promotion.getString("group_code").equals(call.param("group_code"))) {
                return promotion;
            }
        }
        return ApiServer.error(404, "活动不存在");
    }

    /** The invite page for the caller: how many friends came through the user's invites. */
    private JSONObject invite(ApiServer server, ApiServer.Call call) {
        JSONObject user = server.user(call);
        int invited = user == null ? 0 : user.getIntValue("invited_friends_count");
        JSONObject out = ApiServer.ok();
        out.putAll(data.getJSONObject("invite"));
        out.put("invited_friends_count", invited);
        out.put("invited_desc", invited == 0 ? "邀请好友，双方各得红包" : "已邀请" + invited + "位好友，查看收益");
        return out;
    }

    /** The share picture made for a link: the invite share image carrying that link. */
    private JSONObject shareImage(ApiServer.Call call) throws Exception {
        JSONObject result = new JSONObject();
        result.put("shareImgUrl", data.getJSONObject("invite").getJSONObject("share_invite_content").getString("image_url")
                + "?link=" + URLEncoder.encode(String.valueOf(call.param("origin_url")), "UTF-8"));
        JSONObject out = ApiServer.ok();
        out.put("result", result);
        return out;
    }
}
