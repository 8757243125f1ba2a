/*
 * Part of the stand-in server (see ApiServer): the wallet. The balance (kept by CheckoutRoutes,
 * whose balance payment takes from it) with its banners, the user's bills (recharges, invite
 * rewards, balance payments and their refunds on cancel, newest first, paged), the store cards (the
 * recharge cards of data/mine.json), invite codes (data/wallet.json; one use per user, not one's
 * own), the pay password (a salted hash per user; data/wallet.json names the phones bound from the
 * start), binding the pay phone (sp_no, SMS code, access token) and the recharge chain (prepare,
 * order, verify, prepay). A recharge order is credited once the Alipay stand-in has answered paid
 * for it: the server asks it, as a merchant asks Alipay for a trade's status.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class WalletRoutes implements Routes {

    /** user_id -> {salt, hash} of the pay password. */
    final Map<String, String[]> payPasswords = new ConcurrentHashMap<>();
    /** user_id -> bills added here (recharges, rewards), oldest first. */
    final Map<String, List<JSONObject>> bills = new ConcurrentHashMap<>();
    /** user_id -> invite code used. */
    final Map<String, String> usedCodes = new ConcurrentHashMap<>();
    /** user_id -> SMS code sent / access token given. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** recharge order id -> order (user_id, card, pay_type, recharge_no, status, url). */
    final Map<Integer, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(8001);
    JSONObject seed;
    JSONArray cards;

    @Override
    public void register(ApiServer server) {
        payPasswords.clear();
        bills.clear();
        usedCodes.clear();
        smsCodes.clear();
        accessTokens.clear();
        orders.clear();
        seed = (JSONObject) ApiServer.seed("wallet.json");
        cards = ((JSONObject) ApiServer.seed("mine.json")).getJSONObject("profile").getJSONArray("recharge_cards");
        server.route("v1/recharge", call -> cards);
        server.route("v1/recharge/account/balance", call -> balance(server.loggedIn(call)));
        server.route("v1/recharge/bill/search", call -> billPage(server.loggedIn(call), call));
        server.route("web20/user/useInviteCode", call -> useInviteCode(server.loggedIn(call), call.param("inviteCode")));
        server.route("v1/recharge/verify/pay/pwd", call -> verifyPwd(server.loggedIn(call)));
        server.route("v1/account/sp_no", call -> spNo(server.loggedIn(call)));
        server.route("v1/account/send/sms/code", call -> sendCode(server.loggedIn(call), call));
        server.route("v1/account/check/sms/code", call -> checkCode(server.loggedIn(call), call));
        server.route("v1/account/bind/pay/pwd", call -> bindPwd(server.loggedIn(call), call));
        server.route("v1/recharge/prepare", call -> prepare(server.loggedIn(call), call.param("internal_id")));
        server.route("v1/recharge/gen/order", call -> genOrder(server.loggedIn(call), call));
        server.route("v1/recharge/order/verify/", call -> verifyOrder(server.loggedIn(call), call.tail()));
        server.route("v1/recharge/order/prepay", call -> prepay(server.loggedIn(call), call));
    }

    static CheckoutRoutes checkout() {
        for (Routes r : Routes.ALL) {
            if (r instanceof CheckoutRoutes) return (CheckoutRoutes) r;
        }
        throw new IllegalStateException("CheckoutRoutes not registered");
    }

    private static String id(JSONObject user) {
        return user.getString("user_id");
    }

    // ---- pay password ----

    /** Whether the user has a pay password: set here, or bound from the start (data/wallet.json). */
    public boolean hasPassword(JSONObject user) {
        return hashOf(user) != null;
    }

    /** Checks a pay password against the stored salted hash. */
    public boolean checkPassword(JSONObject user, String password) {
        String[] stored = hashOf(user);
        return stored != null && password != null && stored[1].equals(hash(stored[0], password));
    }

    private String[] hashOf(JSONObject user) {
        String[] stored = payPasswords.get(id(user));
        if (stored == null) {
            String initial = seed.getJSONObject("bound_pay_passwords").getString(user.getString("phone_number"));
            if (initial != null) {
                stored = setPassword(user, initial);
            }
        }
        return stored;
    }

    private String[] setPassword(JSONObject user, String password) {
        byte[] raw = new byte[8];
        new SecureRandom().nextBytes(raw);
        StringBuilder salt = new StringBuilder();
        for (byte b : raw) salt.append(String.format("%02x", b));
        String[] stored = {salt.toString(), hash(salt.toString(), password)};
        payPasswords.put(id(user), stored);
        return stored;
    }

    private static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : d) out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** check_code 1: a pay phone and password are bound. The blank key is the one the app reads. */
    private Object verifyPwd(JSONObject user) {
        JSONObject reply = ApiServer.ok();
        reply.put("check_code", hasPassword(user) ? 1 : 0);
        reply.put("phone_number", user.getString("phone_number"));
        reply.put("", "");
        return reply;
    }

    private Object spNo(JSONObject user) {
        JSONObject reply = ApiServer.ok();
        reply.put("sp_no", "SP" + id(user));
        return reply;
    }

    private static JSONObject payError(String msg) {
        JSONObject reply = ApiServer.ok();
        reply.put("error_msg", msg);
        return reply;
    }

    private boolean ownPhone(JSONObject user, ApiServer.Call call, String spNo) {
        return ("SP" + id(user)).equals(spNo) && user.getString("phone_number").equals(call.param("mobile_no"));
    }

    private Object sendCode(JSONObject user, ApiServer.Call call) {
        if (!ownPhone(user, call, call.param("sp_no"))) return payError("手机号与账户不符");
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        smsCodes.put(id(user), code);
        return payError("");
    }

    /** The SMS code the user was last sent (what the phone would show). */
    public String smsCodeOf(JSONObject user) {
        return smsCodes.get(id(user));
    }

    private Object checkCode(JSONObject user, ApiServer.Call call) {
        String code = smsCodes.get(id(user));
        if (!ownPhone(user, call, call.param("sp_no"))) return payError("手机号与账户不符");
        if (code == null || !code.equals(call.param("sms_code"))) return payError("验证码错误");
        smsCodes.remove(id(user));
        String token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(id(user), token);
        JSONObject reply = payError("");
        reply.put("access_token", token);
        return reply;
    }

    /** Sets the pay password; the sp_no comes under the blank key, as PayPwdBinder sends it. */
    private Object bindPwd(JSONObject user, ApiServer.Call call) {
        String token = accessTokens.get(id(user));
        if (token == null || !token.equals(call.param("access_token"))) return payError("验证已失效，请重新获取验证码");
        if (!ownPhone(user, call, call.json.getString(""))) return payError("手机号与账户不符");
        String password = call.param("password");
        if (password == null || !password.matches("\\d{6}")) return payError("支付密码须为6位数字");
        accessTokens.remove(id(user));
        setPassword(user, password);
        return payError("");
    }

    // ---- balance, bills, invite code ----

    private Object balance(JSONObject user) {
        settle(user);
        JSONObject reply = ApiServer.ok();
        reply.put("money", checkout().balanceOf(user));
        reply.put("banner", seed.getJSONArray("banner"));
        return reply;
    }

    /** A bill as the app reads it: the date under "data", seq_flag 0 in (+), 1 out (-). */
    private static JSONObject bill(String name, int amount, String date, String tradeNo, int seqFlag) {
        JSONObject bill = new JSONObject();
        bill.put("change_type_name", name);
        bill.put("amount", amount);
        bill.put("data", date);
        bill.put("trade_no", tradeNo);
        bill.put("seq_flag", seqFlag);
        return bill;
    }

    private void addBill(JSONObject user, String name, int amount, int seqFlag, String tradeNo) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        bills.computeIfAbsent(id(user), k -> new CopyOnWriteArrayList<>()).add(bill(name, amount, date, tradeNo, seqFlag));
    }

    private void credit(JSONObject user, int amount, String name, String tradeNo) {
        CheckoutRoutes checkout = checkout();
        synchronized (checkout.balances) {
            checkout.balances.put(id(user), checkout.balanceOf(user) + amount);
        }
        addBill(user, name, amount, 0, tradeNo);
    }

    /** The user's bills, newest first: added here, balance payments of orders and their refunds on cancel. */
    private List<JSONObject> allBills(JSONObject user) {
        List<JSONObject> all = new ArrayList<>(bills.getOrDefault(id(user), new ArrayList<>()));
        for (JSONObject order : checkout().orders.values()) {
            if (id(user).equals(order.getString("user_id")) && "mryx_pay".equals(order.getString("pay_type"))
                    && order.containsKey("pay_time")) {
                int amount = order.getJSONObject("price_area").getIntValue("pay_price");
                all.add(bill("余额支付", amount, order.getString("pay_time"), order.getString("order_no"), 1));
                if ("PAID_CANCELED".equals(order.getString("status"))) {
                    all.add(bill("退款", amount, order.getString("paid_canceled_time"), order.getString("order_no"), 0));
                }
            }
        }
        Collections.reverse(all);
        all.sort((a, b) -> b.getString("data").compareTo(a.getString("data")));
        return all;
    }

    private Object billPage(JSONObject user, ApiServer.Call call) {
        settle(user);
        int page = Integer.parseInt(call.param("page_no"));
        int size = Integer.parseInt(call.param("page_size"));
        List<JSONObject> all = allBills(user);
        JSONObject reply = ApiServer.ok();
        reply.put("page_no", page);
        reply.put("page_size", size);
        reply.put("results", all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size)));
        return reply;
    }

    private Object useInviteCode(JSONObject user, String code) {
        JSONObject codes = seed.getJSONObject("invite_codes");
        JSONObject invite = code == null ? null : codes.getJSONObject(code.toUpperCase());
        if (invite == null) return ApiServer.error(1, "邀请码不存在");
        if (user.getString("phone_number").equals(invite.getString("owner_phone"))) return ApiServer.error(2, "不能使用自己的邀请码");
        if (usedCodes.putIfAbsent(id(user), code) != null) return ApiServer.error(3, "您已使用过邀请码");
        int reward = invite.getIntValue("reward");
        credit(user, reward, "邀请奖励", "INV" + code.toUpperCase());
        JSONObject reply = ApiServer.ok();
        reply.put("msg", "使用成功，获得" + reward / 100 + "元余额");
        reply.put("bottom", "奖励已存入余额");
        return reply;
    }

    // ---- recharge ----

    private JSONObject card(String internalId) {
        for (Object o : cards) {
            JSONObject card = (JSONObject) o;
            if (card.getString("internal_id").equals(internalId)) return card;
        }
        return null;
    }

    private static JSONObject result(String errorCode, String msg) {
        JSONObject reply = ApiServer.ok();
        reply.put("error_code", errorCode);
        reply.put("error_msg", msg);
        return reply;
    }

    /** A card can be bought when it exists, is active and the user is under its limit (0 = none). */
    private Object prepare(JSONObject user, String internalId) {
        JSONObject card = card(internalId);
        if (card == null || card.getIntValue("active") != 1) return result("FAIL", "该储值卡已下架");
        int limit = card.getIntValue("limit");
        int bought = 0;
        for (JSONObject o : orders.values()) {
            if (id(user).equals(o.getString("user_id")) && internalId.equals(o.getString("internal_id"))
                    && "PAID".equals(o.getString("status"))) bought++;
        }
        if (limit > 0 && bought >= limit) return result("FAIL", "已达购买上限");
        return result("OK", "");
    }

    private Object genOrder(JSONObject user, ApiServer.Call call) {
        JSONObject card = card(call.param("internal_id"));
        if (card == null) return ApiServer.error(404, "储值卡不存在");
        String payType = call.param("pay_type");
        if (!"wxpay".equals(payType) && !"alipay".equals(payType)) return ApiServer.error(3, "不支持的支付方式");
        int id = nextId.getAndIncrement();
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("recharge_no", "R" + id + UUID.randomUUID().toString().substring(0, 6));
        order.put("user_id", id(user));
        order.put("internal_id", card.getString("internal_id"));
        order.put("pay_type", payType);
        order.put("status", "PENDING");
        orders.put(id, order);
        JSONObject reply = ApiServer.ok();
        reply.put("id", id);
        reply.put("recharge_no", order.getString("recharge_no"));
        return reply;
    }

    private JSONObject order(JSONObject user, String id) {
        JSONObject order;
        try {
            order = orders.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            return null;
        }
        return order != null && id(user).equals(order.getString("user_id")) ? order : null;
    }

    private Object verifyOrder(JSONObject user, String id) {
        JSONObject order = order(user, id);
        if (order == null) return result("FAIL", "订单不存在");
        if (!"PENDING".equals(order.getString("status"))) return result("FAIL", "订单当前不可支付");
        return result("OK", "");
    }

    private Object prepay(JSONObject user, ApiServer.Call call) {
        JSONObject order = null;
        for (JSONObject o : orders.values()) {
            if (o.getString("recharge_no").equals(call.param("order_tid")) && id(user).equals(o.getString("user_id"))) order = o;
        }
        if (order == null) return ApiServer.error(404, "订单不存在");
        if (!"PENDING".equals(order.getString("status"))) return ApiServer.error(190003, "订单当前不可支付");
        int amount = card(order.getString("internal_id")).getIntValue("card_price");
        JSONObject checkoutSeed = checkout().seed;
        JSONObject reply = ApiServer.ok();
        if ("wxpay".equals(call.param("pay_type"))) {
            JSONObject wechat = checkoutSeed.getJSONObject("wechat");
            reply.put("appId", wechat.getString("appId"));
            reply.put("partnerId", wechat.getString("partnerId"));
            // The prepay id is built locally as "wx" plus the recharge number, whereas WeChat Pay
            // hands out the prepay id from its own unified-order call. So no such prepay exists on
            // WeChat's side.
            reply.put("prepayId", "wx" + order.getString("recharge_no"));
            reply.put("package", "Sign=WXPay");
            reply.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            reply.put("timeStamp", (int) (System.currentTimeMillis() / 1000));
            // The sign here is the hex of the Java hashCode of recharge_no followed by the amount
            // in cents. WeChat Pay's app-pay sign is instead an MD5 or HMAC-SHA256 digest over all
            // payment fields, sorted by key, joined with the merchant key.
            reply.put("sign", Integer.toHexString((order.getString("recharge_no") + amount).hashCode()));
        } else if ("alipay".equals(call.param("pay_type"))) {
            // The order string carries only partner, out_trade_no and total_fee (cents over 100,
            // so 1000 gives "10.0"). The Alipay mobile-pay order string also carries fields such
            // as subject, sign and sign_type.
            String url = "partner=\"" + checkoutSeed.getString("alipay_partner") + "\"&out_trade_no=\""
                    + order.getString("recharge_no") + "\"&total_fee=\"" + amount / 100.0 + "\"";
            order.put("url", url);
            reply.put("url", url);
        } else {
            return ApiServer.error(3, "不支持的支付方式");
        }
        order.put("pay_type", call.param("pay_type"));
        return reply;
    }

    /** Credits the user's Alipay recharge orders that the Alipay stand-in answered paid. */
    void settle(JSONObject user) {
        for (JSONObject order : orders.values()) {
            if (id(user).equals(order.getString("user_id")) && order.getString("url") != null
                    && com.alipay.sdk.app.b.wasPaid(order.getString("url"))) {
                synchronized (order) {
                    if (!"PENDING".equals(order.getString("status"))) continue;
                    order.put("status", "PAID");
                }
                JSONObject card = card(order.getString("internal_id"));
                credit(user, card.getIntValue("actual_amount"), "充值", order.getString("recharge_no"));
            }
        }
    }
}
