/*
 * Static helpers shared by the group-buy tests. signIn registers one fixed user both on the server
 * and in UserManager. received scans the server's request log for a path. paidOrder writes a paid
 * group order straight into the checkout routes' private order map. signIn must run after
 * ApiServer.start, since it writes into that server's users and sessions.
 */
package cn.jaldetor.groupon;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.CheckoutRoutes;
import cn.jaldetor.server.Routes;

/** What the group-buy tests share: waiting for replies and signing in. */
final class GrouponTestSupport {

    static final String PHONE = "13700137000";
    static final int USER_ID = 40001;

    private GrouponTestSupport() {
    }

    /**
     * Both sides must agree: the server maps the token to the phone and the phone to the user,
     * while UserManager keeps the same token and user id locally.
     */
    static void signIn(ApiServer server) {
        JSONObject user = new JSONObject();
        user.put("user_id", USER_ID);
        user.put("phone_number", PHONE);
        user.put("nick_name", "团团");
        user.put("portrait", "");
        server.users.put(PHONE, user);
        server.sessions.put("token-groupon", PHONE);
        UserManager.saveAccessToken("token-groupon");
        UserInfo info = new UserInfo();
        info.setUser_id(USER_ID);
        info.setPhone_number(PHONE);
        info.setNick_name("团团");
        UserManager.saveUserInfo(info);
    }

    /**
     * Compares whole paths with equals, so "/v1/group_purchase" would not match a record of
     * "/v1/group_purchase/".
     */
    static boolean received(ApiServer server, String path) {
        for (ApiServer.Record record : server.received) {
            if (record.path.equals(path)) return true;
        }
        return false;
    }

    /** A group order of G2001 that the user has paid, as checkout leaves it. */
    @SuppressWarnings("unchecked")
    static String paidOrder(int id, String groupId) throws Exception {
        // Keeps the last CheckoutRoutes found in Routes.ALL. If there is none, checkout stays
        // null, and reading the instance field with f.get(null) throws.
        CheckoutRoutes checkout = null;
        for (Routes r : Routes.ALL) if (r instanceof CheckoutRoutes) checkout = (CheckoutRoutes) r;
        // The orders map is private, so reflection reaches it. The order is built as checkout
        // stores it, with user_id as a string and order_type 2.
        Field f = CheckoutRoutes.class.getDeclaredField("orders");
        f.setAccessible(true);
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("user_id", String.valueOf(USER_ID));
        order.put("status", "PAID");
        order.put("order_type", 2);
        order.put("group_internal_id", groupId);
        JSONObject item = new JSONObject();
        item.put("sku", "G2001");
        JSONArray items = new JSONArray();
        items.add(item);
        order.put("order_items", items);
        ((Map<Integer, JSONObject>) f.get(checkout)).put(id, order);
        // Returns the id as text, for example 9201 gives "9201", which callers pass as the
        // grouponId extra.
        return String.valueOf(id);
    }
}
