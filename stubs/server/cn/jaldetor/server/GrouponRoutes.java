/*
 * Part of the stand-in server (see ApiServer): group buy, from data/groupon.json. Categories, each
 * category's products and banners, join codes, a group's detail (by group id, by the paid order that
 * opened or joined it, or the product's for opening a new one), the user's groups, and the voucher
 * popped after sharing. Groups are this server's state: a paid group order without a group id opens
 * one, with a group id it joins it; a group is SUCCESS when full and FAILED when its time is up.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GrouponRoutes implements Routes {

    private JSONObject data;
    /** Group id -> group: internal_id, code, product_sku, owner, followers [{user_id, portrait}], start, end (epoch s). */
    final Map<String, JSONObject> groups = new ConcurrentHashMap<>();
    /** Order id -> the group it opened or joined. */
    private final Map<String, String> orderGroups = new ConcurrentHashMap<>();
    /** Users who have had the voucher. */
    private final Set<String> vouchered = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextId = new AtomicInteger(500);

    @Override
    public void register(ApiServer server) {
        data = (JSONObject) ApiServer.seed("groupon.json");
        groups.clear();
        orderGroups.clear();
        vouchered.clear();
        long now = now();
        for (Object o : data.getJSONArray("groups")) {
            JSONObject g = JSON.parseObject(((JSONObject) o).toJSONString());
            g.put("start", now - 600);
            g.put("end", now + g.getLongValue("ends_in"));
            groups.put(g.getString("internal_id"), g);
        }
        server.route("v2/group_purchase/category/", call -> data.getJSONArray("categories"));
        server.route("v1/group_purchase/", call -> products(call.param("group_type")));
        server.route("v2/group_purchase/joinbycode/", call -> joinByCode(server.loggedIn(call), call.tail()));
        server.route("v2/group_purchase/detail/", call -> detail(server.user(call), groups.get(call.tail())));
        server.route("v2/group_purchase/detailbyorderid/", call -> detailByOrder(server.loggedIn(call), call.tail()));
        server.route("v2/group_purchase/product/", call -> productDetail(call.tail()));
        server.route("v2/group_purchase/list", call -> myGroups(server.loggedIn(call), call.param("page")));
        server.route("web20/user/sendVipNewVoucherToUser/", call -> voucher(server.loggedIn(call)));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JSONObject product(String sku) {
        for (Object o : data.getJSONArray("products")) {
            if (((JSONObject) o).getString("sku").equals(sku)) return (JSONObject) o;
        }
        return null;
    }

    /** A product as the list shows it (GrouponItemBean). */
    private JSONObject item(JSONObject p) {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"sku", "name", "subtitle", "unit", "country", "price", "market_price", "vip_price", "stock", "product_tag_name"}) {
            item.put(key, p.get(key));
        }
        JSONObject images = new JSONObject();
        images.put("list", p.getJSONArray("images").getString(0));
        item.put("images", images);
        item.put("sell_out", p.getIntValue("stock") == 0 ? 1 : 0);
        JSONObject event = new JSONObject();
        event.put("internal_id", p.getString("event_internal_id"));
        for (String key : new String[]{"group_limit", "group_price", "owner_discount_price"}) event.put(key, p.get(key));
        event.put("active", 1);
        item.put("event", event);
        return item;
    }

    private Object products(String groupType) {
        JSONArray products = new JSONArray();
        for (Object o : data.getJSONArray("products")) {
            if (((JSONObject) o).getString("group_type").equals(groupType)) products.add(item((JSONObject) o));
        }
        JSONArray banners = new JSONArray();
        for (Object o : data.getJSONArray("banners")) {
            if (((JSONObject) o).getString("group_type").equals(groupType)) banners.add(o);
        }
        JSONObject out = new JSONObject();
        out.put("products", products);
        out.put("banners", banners);
        return out;
    }

    private static boolean isMember(JSONObject group, String userId) {
        for (Object f : group.getJSONArray("followers")) {
            if (((JSONObject) f).getString("user_id").equals(userId)) return true;
        }
        return false;
    }

    private int limit(JSONObject group) {
        return product(group.getString("product_sku")).getIntValue("group_limit");
    }

    /** RUNNING until full (SUCCESS) or its time is up (FAILED). */
    private String type(JSONObject group) {
        if (group.getJSONArray("followers").size() >= limit(group)) return "SUCCESS";
        return now() < group.getLongValue("end") ? "RUNNING" : "FAILED";
    }

    private Object joinByCode(JSONObject user, String code) {
        for (JSONObject g : groups.values()) {
            if (!g.getString("code").equals(code)) continue;
            String type = type(g);
            if ("SUCCESS".equals(type) && !isMember(g, user.getString("user_id"))) return ApiServer.error(2, "该团已满员");
            if ("FAILED".equals(type)) return ApiServer.error(3, "该团已结束");
            JSONObject out = ApiServer.ok();
            out.put("group_internal_id", g.getString("internal_id"));
            return out;
        }
        return ApiServer.error(1, "拼团口令不存在");
    }

    private JSONObject productDetailOf(JSONObject p) {
        JSONObject d = new JSONObject();
        for (String key : new String[]{"sku", "name", "subtitle", "unit", "country", "price", "market_price", "vip_price", "stock", "images", "description"}) {
            d.put(key, p.get(key));
        }
        return d;
    }

    /** The product, for opening a new group (GrouponDetailBean). */
    private Object productDetail(String sku) {
        JSONObject p = product(sku);
        if (p == null) return ApiServer.error(404, "商品不存在");
        JSONObject out = new JSONObject();
        out.put("product_detail", productDetailOf(p));
        for (String key : new String[]{"event_internal_id", "group_type", "group_limit", "group_price", "owner_discount_price"}) {
            out.put(key, p.get(key));
        }
        out.put("active", 1);
        out.put("rule_img", data.getString("rule_img"));
        out.put("rule_img_info", data.get("rule_img_info"));
        out.put("rule_link", data.getString("rule_link"));
        out.put("share_info", data.get("share"));
        return out;
    }

    /** A group as this user sees it (MyGrouponDetailBean). */
    private Object detail(JSONObject user, JSONObject group) {
        if (group == null) return ApiServer.error(404, "该团不存在");
        JSONObject p = product(group.getString("product_sku"));
        JSONArray followers = group.getJSONArray("followers");
        int limit = limit(group);
        String userId = user == null ? "" : user.getString("user_id");
        JSONObject out = new JSONObject();
        out.put("internal_id", group.getString("internal_id"));
        out.put("product_sku", p.getString("sku"));
        out.put("event_internal_id", p.getString("event_internal_id"));
        out.put("type", type(group));
        out.put("has_joined", isMember(group, userId));
        out.put("is_mine", group.getString("owner").equals(userId));
        out.put("owner_discount_price", p.get("owner_discount_price"));
        out.put("group_price", p.get("group_price"));
        out.put("group_limit", limit);
        out.put("followers_count", followers.size());
        JSONArray portraits = new JSONArray();
        for (Object f : followers) {
            JSONObject one = new JSONObject();
            one.put("portrait", ((JSONObject) f).getString("portrait"));
            portraits.add(one);
        }
        out.put("followers", portraits);
        out.put("count_down", Math.max(0, group.getLongValue("end") - now()));
        out.put("title_text", "还差" + (limit - followers.size()) + "人成团");
        out.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(group.getLongValue("start") * 1000)));
        out.put("rule_link", data.getString("rule_link"));
        out.put("rule_img_info", data.get("rule_img_info"));
        out.put("share_info", data.get("share"));
        JSONObject productDetail = productDetailOf(p);
        JSONObject info = new JSONObject();
        info.put("group_limit", limit);
        info.put("event_internal_id", p.getString("event_internal_id"));
        info.put("group_type", p.getString("group_type"));
        info.put("group_rule_img", data.getString("rule_img"));
        productDetail.put("group_info", info);
        out.put("product_detail", productDetail);
        return out;
    }

    /**
     * The group of a paid group order: the first call opens the group (no group id in the order)
     * or joins it; a group that filled up or ended before answers with error_msg_2.
     */
    private Object detailByOrder(JSONObject user, String orderId) {
        String groupId = orderGroups.get(orderId);
        if (groupId != null) return detail(user, groups.get(groupId));
        JSONObject order = orderId.matches("\\d+") ? area(CheckoutRoutes.class).orders.get(Integer.parseInt(orderId)) : null;
        if (order == null || !order.getString("user_id").equals(user.getString("user_id"))) return ApiServer.error(404, "订单不存在");
        if (!"PAID".equals(order.getString("status"))) return ApiServer.error(190004, "订单未支付");
        JSONObject p = product(order.getJSONArray("order_items").getJSONObject(0).getString("sku"));
        if (p == null) return ApiServer.error(404, "不是拼团订单");
        JSONObject follower = new JSONObject();
        follower.put("user_id", user.getString("user_id"));
        follower.put("portrait", user.getString("portrait"));
        String wanted = order.getString("group_internal_id");
        JSONObject group = wanted == null || wanted.isEmpty() ? null : groups.get(wanted);
        if (group == null) {
            group = new JSONObject();
            group.put("internal_id", "GR" + nextId.getAndIncrement());
            group.put("code", String.valueOf(100000 + nextId.get()));
            group.put("product_sku", p.getString("sku"));
            group.put("owner", user.getString("user_id"));
            group.put("followers", new JSONArray());
            group.put("start", now());
            group.put("end", now() + p.getLongValue("active_seconds"));
            groups.put(group.getString("internal_id"), group);
        } else if (!"RUNNING".equals(type(group)) && !isMember(group, user.getString("user_id"))) {
            JSONObject reply = (JSONObject) detail(user, group);
            JSONObject msg = new JSONObject();
            msg.put("title", "SUCCESS".equals(type(group)) ? "该团已满员" : "该团已结束");
            msg.put("msg", "您的款项将原路退回，去开一个新团吧");
            reply.put("error_msg_2", msg);
            return reply;
        }
        if (!isMember(group, user.getString("user_id"))) group.getJSONArray("followers").add(follower);
        orderGroups.put(orderId, group.getString("internal_id"));
        return detail(user, group);
    }

    /** Page {page} (from 0) of the groups the user is in (GroupListBean). */
    private Object myGroups(JSONObject user, String pageParam) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject g : groups.values()) {
            if (isMember(g, user.getString("user_id"))) mine.add(g);
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("start"), a.getLongValue("start")));
        int size = data.getIntValue("page_size");
        int page = pageParam == null || pageParam.isEmpty() ? 0 : Integer.parseInt(pageParam);
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
            JSONObject g = mine.get(i);
            JSONObject p = product(g.getString("product_sku"));
            JSONObject row = new JSONObject();
            row.put("product_sku", p.getString("sku"));
            row.put("event_internal_id", p.getString("event_internal_id"));
            row.put("internal_id", g.getString("internal_id"));
            row.put("type", type(g));
            row.put("share_info", data.get("share"));
            row.put("start_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(g.getLongValue("start") * 1000)));
            row.put("group_category_name", limit(g) + "人团");
            row.put("group_price", p.get("group_price"));
            row.put("product", item(p));
            list.add(row);
        }
        JSONObject out = ApiServer.ok();
        out.put("page_no", page);
        out.put("pages", (mine.size() + size - 1) / size);
        out.put("counts", mine.size());
        out.put("group_list", list);
        return out;
    }

    /** The new-member voucher, once per user. */
    private Object voucher(JSONObject user) {
        JSONObject out = ApiServer.ok();
        boolean first = vouchered.add(user.getString("user_id"));
        out.put("is_show", first ? 1 : 0);
        if (first) {
            out.put("pop_title", data.getJSONObject("voucher").getString("pop_title"));
            out.put("pop_content", data.getJSONObject("voucher").getString("pop_content"));
        }
        return out;
    }

    private static <T extends Routes> T area(Class<T> type) {
        for (Routes r : Routes.ALL) {
            if (type.isInstance(r)) return type.cast(r);
        }
        throw new IllegalStateException(type.getSimpleName() + " not registered");
    }
}
