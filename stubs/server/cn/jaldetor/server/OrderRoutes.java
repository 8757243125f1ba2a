/*
 * Part of the stand-in server (see ApiServer): my orders, order detail extras, logistics, cancel and
 * refuse, and refunds. It works on the orders that CheckoutRoutes' gen order created (newest first,
 * 0-based pages of data/orders.json's page_size, filtered by the list's status tab). The order view
 * is CheckoutRoutes' view plus the cancel/decline reasons and refund flags. The trace follows the
 * order's status. A two-hour order counts its delivery_time down from pay_time and, once shipped,
 * names its courier (data/orders.json). Cancel is allowed for PAID orders that may be cancelled
 * (the balance is paid back); refuse for SHIPPED ones. Refunds: one line per order item of a
 * FINISHED order; upload tokens are issued per file name, the storage (PUT /{fileName} with the
 * token) keeps files in memory, and a commit whose images were not all stored is refused.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OrderRoutes implements Routes {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    /** Upload token -> file name it allows. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** File name -> bytes stored by the storage upload. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "orderId/orderItemId" -> committed refund (the commit body plus status). */
    public final Map<String, JSONObject> refunds = new ConcurrentHashMap<>();
    JSONObject seed;

    @Override
    public void register(ApiServer server) {
        tokens.clear();
        files.clear();
        refunds.clear();
        seed = (JSONObject) ApiServer.seed("orders.json");
        server.route("v1/customer/order/list", call -> list(server.loggedIn(call), call));
        server.route("v1/customer/order/view/", call -> view(server.loggedIn(call), call.tail()));
        server.route("v1/order/trace/", call -> trace(server.loggedIn(call), call.param("order_id")));
        server.route("v1/order/paid_cancel_order/", call -> cancel(server.loggedIn(call), call));
        server.route("refund/declined_reason/", call -> decline(server.loggedIn(call), call));
        server.route("refund/item_details/", call -> itemDetails(server.loggedIn(call), call.tail()));
        server.route("refund/refund_table/", call -> refundTable(server.loggedIn(call), call));
        server.route("refund/upload_token", call -> uploadToken(server.loggedIn(call), call.json));
        server.route("refund/commit", call -> commit(server.loggedIn(call), call.json));
        server.route("refund/progress_detail/", call -> progress(server.loggedIn(call), call));
        server.route("ufile/", call -> store(call));
    }

    private static CheckoutRoutes checkout() {
        for (Routes r : Routes.ALL) {
            if (r instanceof CheckoutRoutes) return (CheckoutRoutes) r;
        }
        throw new IllegalStateException("CheckoutRoutes not registered");
    }

    private JSONObject order(JSONObject user, String id) {
        JSONObject order = id != null && id.matches("\\d+") ? checkout().orders.get(Integer.parseInt(id)) : null;
        return order != null && order.getString("user_id").equals(user.getString("user_id")) ? order : null;
    }

    static String now() {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date());
    }

    /** A two-hour order's time left to deliver (chrome_info.over_time): delivery_time from pay_time on. */
    private static void countDown(JSONObject order) {
        String paid = order.getString("pay_time");
        if (order.getJSONObject("chrome_info") == null || paid == null) return;
        JSONObject chrome = order.getJSONObject("chrome_info").clone();
        long since = System.currentTimeMillis() - new SimpleDateFormat(TIME, Locale.CHINA).parse(paid, new ParsePosition(0)).getTime();
        chrome.put("over_time", Math.max(0, chrome.getIntValue("delivery_time") - (int) (since / 1000)));
        order.put("chrome_info", chrome);
    }

    /** The list tabs: 0 all, 1 to pay, 2 to ship, 3 shipping, 4 after-sale. */
    private static boolean inTab(String status, int tab) {
        switch (tab) {
            case 1: return "PENDING".equals(status);
            case 2: return "PAID".equals(status);
            case 3: return "SHIPPED".equals(status);
            case 4: return "FINISHED".equals(status) || "DECLINED".equals(status);
            default: return true;
        }
    }

    private Object list(JSONObject user, ApiServer.Call call) {
        int tab = parse(call.param("status"));
        int page = Math.max(0, parse(call.param("page")));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : checkout().orders.values()) {
            if (o.getString("user_id").equals(user.getString("user_id")) && inTab(o.getString("status"), tab)) mine.add(o);
        }
        mine.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        int size = seed.getIntValue("page_size");
        JSONArray results = new JSONArray();
        for (int i = page * size; i < mine.size() && i < (page + 1) * size; i++) {
            JSONObject o = mine.get(i).clone();
            o.remove("user_id");
            countDown(o);
            results.add(o);
        }
        JSONObject reply = ApiServer.ok();
        reply.put("page_no", page);
        reply.put("pages", (mine.size() + size - 1) / size);
        reply.put("counts", mine.size());
        reply.put("results", results);
        return reply;
    }

    private static int parse(String s) {
        return s != null && s.matches("-?\\d+") ? Integer.parseInt(s) : 0;
    }

    private Object view(JSONObject user, String id) {
        Object reply = checkout().view(user, id);
        JSONObject order = order(user, id);
        if (order == null) return reply;
        JSONObject detail = (JSONObject) reply;
        detail.put("cancel_reasons", seed.getJSONArray("cancel_reasons"));
        detail.put("declined_reasons", seed.getJSONArray("declined_reasons"));
        detail.put("ever_refunded", !refundsOf(order).isEmpty());
        detail.put("refund_expire", false);
        detail.put("if_decline_reason", order.containsKey("declined_reason"));
        countDown(detail);
        return detail;
    }

    /** The order's steps so far, newest first; a bare array as the trace answers. */
    private Object trace(JSONObject user, String id) {
        JSONObject order = order(user, id);
        JSONArray steps = new JSONArray();
        JSONArray log = order == null ? null : order.getJSONArray("trace_log");
        for (int i = log == null ? -1 : log.size() - 1; i >= 0; i--) steps.add(log.get(i));
        if (order != null && steps.isEmpty() && seed.getJSONObject("trace").containsKey(order.getString("status"))) {
            steps.add(step(order.getString("status")));
        }
        return steps;
    }

    private JSONObject step(String status) {
        JSONObject step = new JSONObject();
        step.put("time", now());
        step.put("message", seed.getJSONObject("trace").getString(status));
        return step;
    }

    /** Moves an order to a status and notes the step in its trace. */
    public void setStatus(JSONObject order, String status) {
        JSONArray log = order.getJSONArray("trace_log");
        if (log == null) order.put("trace_log", log = new JSONArray());
        if (seed.getJSONObject("trace").containsKey(status)) log.add(step(status));
        order.put("status", status);
        if ("SHIPPED".equals(status)) order.put("shipped_time", now());
        if ("SHIPPED".equals(status) && order.getIntValue("is_chrome") == 1) order.put("courier_info", seed.getJSONObject("courier"));
        if ("FINISHED".equals(status)) order.put("sign_time", now());
    }

    private static JSONObject reason(ApiServer.Call call) {
        Object r = call.json.get("reason");
        return r instanceof JSONObject ? (JSONObject) r : null;
    }

    private Object cancel(JSONObject user, ApiServer.Call call) {
        JSONObject order = order(user, call.tail());
        if (order == null) return ApiServer.error(404, "订单不存在");
        boolean nextDay = order.getIntValue("order_type") == 1;
        if (!"PAID".equals(order.getString("status")) || nextDay && order.getIntValue("can_cancel") != 1) {
            return ApiServer.error(1, "订单当前不可取消");
        }
        order.put("cancel_reason", reason(call));
        order.put("paid_canceled_time", now());
        setStatus(order, "PAID_CANCELED");
        if ("mryx_pay".equals(order.getString("pay_type"))) {
            CheckoutRoutes c = checkout();
            synchronized (c.balances) {
                c.balances.put(user.getString("user_id"), c.balanceOf(user) + order.getJSONObject("price_area").getIntValue("pay_price"));
            }
        }
        return ApiServer.ok();
    }

    private Object decline(JSONObject user, ApiServer.Call call) {
        JSONObject order = order(user, call.tail());
        if (order == null) return ApiServer.error(404, "订单不存在");
        String status = order.getString("status");
        if (!"SHIPPED".equals(status) && !("DECLINED".equals(status) && !order.containsKey("declined_reason"))) {
            return ApiServer.error(1, "订单当前不可拒收");
        }
        JSONObject reason = reason(call);
        order.put("declined_reason", reason == null ? new JSONObject() : reason);
        if ("SHIPPED".equals(status)) setStatus(order, "DECLINED");
        return ApiServer.ok();
    }

    private List<JSONObject> refundsOf(JSONObject order) {
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<String, JSONObject> e : refunds.entrySet()) {
            if (e.getKey().startsWith(order.getIntValue("id") + "/")) list.add(e.getValue());
        }
        return list;
    }

    /** Order item id: the line's 1-based position in the order. */
    private static JSONObject line(JSONObject order, String itemId) {
        int i = parse(itemId);
        JSONArray items = order == null ? null : order.getJSONArray("order_items");
        return items != null && i >= 1 && i <= items.size() ? items.getJSONObject(i - 1) : null;
    }

    private JSONObject refundSeed() {
        return seed.getJSONObject("refund");
    }

    private Object itemDetails(JSONObject user, String orderId) {
        JSONObject order = order(user, orderId);
        if (order == null) return ApiServer.error(404, "订单不存在");
        boolean finished = "FINISHED".equals(order.getString("status"));
        JSONArray items = new JSONArray();
        JSONArray lines = order.getJSONArray("order_items");
        for (int i = 0; i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONObject item = new JSONObject();
            for (String k : new String[]{"image", "name", "quantity", "unit", "sku"}) item.put(k, l.get(k));
            item.put("raw_price", l.getIntValue("price"));
            item.put("order_item_id", i + 1);
            JSONObject refund = refunds.get(orderId + "/" + (i + 1));
            item.put("item_refund_status", refund != null ? refund.getString("status") : finished ? "ALLOW" : "EXPIRED");
            items.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("displayed_time", refundSeed().getString("displayed_time"));
        result.put("expire_msg", refundSeed().getString("expire_msg"));
        result.put("items", items);
        JSONObject reply = ApiServer.ok();
        reply.put("result", result);
        return reply;
    }

    private static int payments(JSONObject line) {
        return line.getIntValue("price") * line.getIntValue("quantity");
    }

    private Object refundTable(JSONObject user, ApiServer.Call call) {
        JSONObject order = order(user, call.param("order_id"));
        JSONObject line = line(order, call.param("order_item_id"));
        if (line == null) return ApiServer.error(404, "商品不存在");
        JSONObject form = new JSONObject();
        for (String k : new String[]{"image", "name", "quantity", "unit", "sku"}) form.put(k, line.get(k));
        form.put("raw_price", line.getIntValue("price"));
        form.put("payments", payments(line));
        form.put("order_item_id", parse(call.param("order_item_id")));
        form.put("attach", refundSeed().getJSONArray("attach"));
        form.put("refund_format", refundSeed().getJSONObject("refund_format"));
        JSONObject amounts = new JSONObject();
        JSONObject ratios = refundSeed().getJSONObject("ratios");
        for (String k : ratios.keySet()) amounts.put(k, payments(line) * ratios.getIntValue(k) / 100);
        form.put("refund_payment", amounts);
        JSONObject reply = ApiServer.ok();
        reply.put("result", form);
        return reply;
    }

    private Object uploadToken(JSONObject user, JSONObject body) {
        JSONArray images = body.getJSONArray("images");
        if (images == null || images.isEmpty()) return ApiServer.error(1, "没有要上传的图片");
        JSONArray result = new JSONArray();
        for (int i = 0; i < images.size(); i++) {
            String name = images.getJSONObject(i).getString("filename");
            String token = "UCloud " + user.getString("user_id") + ":" + UUID.randomUUID();
            tokens.put(token, name);
            JSONObject t = new JSONObject();
            t.put("filename", name);
            t.put("upload_token", token);
            result.add(t);
        }
        JSONObject reply = ApiServer.ok();
        reply.put("bucket", refundSeed().getString("bucket"));
        reply.put("result", result);
        return reply;
    }

    /** The storage: PUT /{fileName} with the token issued for that name. */
    private Object store(ApiServer.Call call) throws ApiServer.Refusal {
        String name = call.path.substring(1);
        String auth = call.authorization;
        if (!"PUT".equals(call.method) || auth == null || !name.equals(tokens.get(auth))) {
            throw new ApiServer.Refusal(403, "上传凭证无效");
        }
        tokens.remove(auth);
        files.put(name, call.bytes);
        return ApiServer.ok();
    }

    private Object commit(JSONObject user, JSONObject body) {
        String orderId = body.getString("order_id");
        String itemId = body.getString("order_item_id");
        JSONObject order = order(user, orderId);
        if (line(order, itemId) == null) return ApiServer.error(404, "商品不存在");
        if (!"FINISHED".equals(order.getString("status"))) return ApiServer.error(1, "该订单不可申请售后");
        JSONObject key = refunds.get(orderId + "/" + itemId);
        if (key != null && !"FAILED".equals(key.getString("status"))) return ApiServer.error(2, "已提交过售后申请");
        if (body.getJSONObject("selected_attach") == null || !refundSeed().getJSONObject("ratios").containsKey(body.getString("broken_degree"))) {
            return ApiServer.error(3, "请选择问题类型和损坏程度");
        }
        JSONArray images = body.getJSONArray("item_images");
        for (int i = 0; images != null && i < images.size(); i++) {
            String url = images.getJSONObject(i).getString("url");
            if (url == null || !files.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
                return ApiServer.error(4, "图片上传失败，请重新提交");
            }
        }
        JSONObject refund = body.clone();
        refund.put("status", "COMMITTED");
        refund.put("time", now());
        refunds.put(orderId + "/" + itemId, refund);
        return ApiServer.ok();
    }

    private Object progress(JSONObject user, ApiServer.Call call) {
        JSONObject order = order(user, call.param("order_id"));
        JSONObject line = line(order, call.param("order_item_id"));
        JSONObject refund = line == null ? null : refunds.get(call.param("order_id") + "/" + call.param("order_item_id"));
        if (refund == null) return ApiServer.error(404, "没有售后申请");
        JSONObject item = new JSONObject();
        for (String k : new String[]{"image", "name", "unit", "sku"}) item.put(k, line.get(k));
        item.put("quantity", line.getString("quantity"));
        item.put("raw_price", line.getIntValue("price"));
        item.put("payments", payments(line));
        JSONObject detail = new JSONObject();
        detail.put("selected_attach", refund.get("selected_attach"));
        detail.put("item_images", refund.get("item_images"));
        detail.put("customer_msg", refund.get("customer_msg"));
        detail.put("refund_payment", payments(line) * refundSeed().getJSONObject("ratios").getIntValue(refund.getString("broken_degree")) / 100);
        detail.put("broken_label", refundSeed().getJSONObject("labels").getString(refund.getString("broken_degree")));
        detail.put("item_detail", item);
        JSONObject step = new JSONObject();
        step.put("time", refund.getString("time"));
        step.put("message", "售后申请已提交");
        JSONArray trace = new JSONArray();
        trace.add(step);
        JSONObject result = new JSONObject();
        result.put("check_detail", detail);
        result.put("check_trace", trace);
        result.put("approved", !"FAILED".equals(refund.getString("status")));
        result.put("change_price", false);
        result.put("check_word", refundSeed().getString("check_word"));
        JSONObject reply = ApiServer.ok();
        reply.put("result", result);
        return reply;
    }
}
