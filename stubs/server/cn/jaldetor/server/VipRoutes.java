/*
 * Part of the stand-in server (see ApiServer): the VIP tab. Membership detail (texts of
 * data/vip.json, the invite line from this user's income), the invite-income history (the
 * seeded days of data/vip.json, plus a row for each user that used this user's invite code at
 * WalletRoutes, newest day first, paged by days) and the share-invite data (the user's invite
 * code from data/wallet.json, order progress from CheckoutRoutes' paid orders). The store cards
 * (v1/recharge) are WalletRoutes'. A user with no phone bound gets 601.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class VipRoutes implements Routes {

    JSONObject seed;

    @Override
    public void register(ApiServer server) {
        seed = (JSONObject) ApiServer.seed("vip.json");
        server.route("web20/user/memberShip/detail.do", call -> detail(server, bound(server, call)));
        server.route("web20/user/memberShip/invited_history.do", call -> history(server, bound(server, call), call.param("page")));
        server.route("web20/user/shareInvite.do", call -> shareInvite(server, bound(server, call)));
    }

    private static JSONObject bound(ApiServer server, ApiServer.Call call) throws ApiServer.Refusal {
        JSONObject user = server.loggedIn(call);
        String phone = user.getString("phone_number");
        if (phone == null || phone.isEmpty()) throw new ApiServer.BindingRequired();
        return user;
    }

    private static WalletRoutes wallet() {
        for (Routes r : Routes.ALL) {
            if (r instanceof WalletRoutes) return (WalletRoutes) r;
        }
        throw new IllegalStateException("WalletRoutes not registered");
    }

    /** The seeded invite code this user owns, or one made from the user id. */
    private static String inviteCode(JSONObject user) {
        for (Map.Entry<String, Object> e : wallet().seed.getJSONObject("invite_codes").entrySet()) {
            if (user.getString("phone_number").equals(((JSONObject) e.getValue()).getString("owner_phone"))) return e.getKey();
        }
        return "JD" + user.getString("user_id");
    }

    /** Days of income, newest first: the users that used this user's code today, then the seeded days. */
    private JSONArray days(ApiServer server, JSONObject user) {
        String code = inviteCode(user);
        JSONArray today = new JSONArray();
        int todayIncome = 0;
        Integer reward = null;
        JSONObject invite = wallet().seed.getJSONObject("invite_codes").getJSONObject(code);
        if (invite != null) reward = invite.getIntValue("reward");
        for (Map.Entry<String, String> used : wallet().usedCodes.entrySet()) {
            if (reward == null || !code.equalsIgnoreCase(used.getValue())) continue;
            JSONObject c = new JSONObject();
            c.put("user_avatar", "");
            c.put("nick_name", nickName(server, used.getKey()));
            c.put("income", reward);
            c.put("status", 2);
            c.put("order_time", "");
            today.add(c);
            todayIncome += reward;
        }
        JSONArray all = new JSONArray();
        if (!today.isEmpty()) {
            JSONObject day = new JSONObject();
            day.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            day.put("contributors", today);
            day.put("income_today", todayIncome);
            all.add(day);
        }
        JSONArray seeded = seed.getJSONObject("history").getJSONArray(user.getString("phone_number"));
        if (seeded != null) {
            for (Object o : JSON.parseArray(seeded.toJSONString())) {
                JSONObject day = (JSONObject) o;
                int sum = 0;
                for (Object c : day.getJSONArray("contributors")) sum += ((JSONObject) c).getIntValue("income");
                day.put("income_today", sum);
                all.add(day);
            }
        }
        return all;
    }

    private static String nickName(ApiServer server, String userId) {
        for (JSONObject u : server.users.values()) {
            if (userId.equals(u.getString("user_id"))) return u.getString("nick_name");
        }
        return userId;
    }

    private Object detail(ApiServer server, JSONObject user) {
        JSONArray days = days(server, user);
        int total = 0;
        int people = 0;
        for (Object d : days) {
            total += ((JSONObject) d).getIntValue("income_today");
            people += ((JSONObject) d).getJSONArray("contributors").size();
        }
        JSONObject reply = JSON.parseObject(seed.getJSONObject("detail").toJSONString());
        JSONObject info = reply.getJSONObject("invitation_info");
        info.put("share_invite_content", share(inviteCode(user)));
        JSONObject detail = new JSONObject();
        detail.put("invited_amount", total);
        info.put("invitation_detail", detail);
        if (people > 0) {
            reply.put("invited_desc", "已成功邀请" + people + "人，累计获得收益" + total / 100.0 + "元");
        }
        return reply;
    }

    /** Page of days (0-based); next_page is the following page, or 0 on the last one. */
    private Object history(ApiServer server, JSONObject user, String pageParam) {
        int page = pageParam == null ? 0 : Integer.parseInt(pageParam);
        int size = seed.getIntValue("page_size");
        JSONArray days = days(server, user);
        int total = 0;
        int orders = 0;
        for (Object d : days) {
            total += ((JSONObject) d).getIntValue("income_today");
            orders += ((JSONObject) d).getJSONArray("contributors").size();
        }
        JSONObject reply = ApiServer.ok();
        reply.put("invited_amount_total", total);
        reply.put("invited_orders_count", orders);
        int from = Math.min(days.size(), page * size);
        int to = Math.min(days.size(), from + size);
        reply.put("invited_users", days.subList(from, to));
        reply.put("next_page", to < days.size() ? page + 1 : 0);
        return reply;
    }

    private JSONObject share(String code) {
        JSONObject share = new JSONObject();
        for (Map.Entry<String, Object> e : seed.getJSONObject("share").entrySet()) {
            share.put(e.getKey(), String.valueOf(e.getValue()).replace("%s", code));
        }
        return share;
    }

    private Object shareInvite(ApiServer server, JSONObject user) {
        String code = inviteCode(user);
        int paid = 0;
        for (JSONObject o : WalletRoutes.checkout().orders.values()) {
            if (user.getString("user_id").equals(o.getString("user_id")) && "PAID".equals(o.getString("status"))) paid++;
        }
        JSONObject reply = ApiServer.ok();
        JSONObject progress = new JSONObject();
        progress.put("current_order_num", paid);
        progress.put("vip_order_num", seed.getIntValue("vip_order_num"));
        reply.put("vip_progress", progress);
        JSONObject tips = JSON.parseObject(seed.getJSONObject("tips").toJSONString());
        tips.put("invite_code", code);
        reply.put("invitation_tips", tips);
        reply.put("growth_info", seed.getJSONObject("growth_info"));
        reply.put("share_invite_content", share(code));
        int total = 0;
        for (Object d : days(server, user)) total += ((JSONObject) d).getIntValue("income_today");
        reply.put("invitor_profit", "累计邀请收益" + total / 100.0 + "元");
        return reply;
    }
}
