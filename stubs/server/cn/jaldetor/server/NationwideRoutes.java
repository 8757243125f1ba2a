/*
 * Part of the stand-in server (see ApiServer): the nationwide tab's categories and the hot-sale
 * presale list and detail, from data/nationwide.json. The nationwide categories' pages and products
 * are served, subscribed to and put in carts by the same routes as the home tab's (HomeRoutes,
 * CartRoutes), which read them from that file too.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class NationwideRoutes implements Routes {

    private JSONObject data;

    @Override
    public void register(ApiServer server) {
        data = (JSONObject) ApiServer.seed("nationwide.json");
        server.route("v2/product/nationwide/category/", call -> data.getJSONArray("categories"));
        server.route("v1/product/get_presale_list", this::presaleList);
        server.route("v1/product/get_presale_detail", this::presaleDetail);
    }

    /** Page {page} (from 0) of the presale products, page_size a page. */
    private Object presaleList(ApiServer.Call call) {
        JSONObject presale = data.getJSONObject("presale");
        JSONArray all = presale.getJSONArray("products");
        int size = presale.getIntValue("page_size");
        int pages = (all.size() + size - 1) / size;
        String p = call.param("page");
        int page = p == null || p.isEmpty() ? 0 : Integer.parseInt(p);
        if (page < 0 || page >= Math.max(pages, 1)) {
            return ApiServer.error(404, "没有这一页");
        }
        JSONArray items = new JSONArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
            JSONObject product = all.getJSONObject(i);
            JSONObject item = new JSONObject();
            for (String key : new String[]{"sku", "name", "subtitle", "image", "vip_price"}) {
                item.put(key, product.get(key));
            }
            JSONArray instruction = product.getJSONArray("instruction");
            boolean video = !instruction.isEmpty() && !instruction.getJSONObject(0).getString("video").isEmpty();
            item.put("img_type", video ? 1 : 0);
            items.add(item);
        }
        JSONObject out = ApiServer.ok();
        out.put("page_no", page);
        out.put("pages", pages);
        out.put("products", items);
        return out;
    }

    /** One presale product; its event is open until event_end (epoch seconds). */
    private Object presaleDetail(ApiServer.Call call) {
        String sku = call.param("sku");
        for (Object o : data.getJSONObject("presale").getJSONArray("products")) {
            JSONObject product = (JSONObject) o;
            if (product.getString("sku").equals(sku)) {
                JSONObject out = ApiServer.ok();
                for (String key : new String[]{"sku", "name", "vip_price", "deliver_time", "event_internal_id", "share_info", "instruction"}) {
                    out.put(key, product.get(key));
                }
                out.put("event_active", System.currentTimeMillis() / 1000 < product.getLongValue("event_end") ? 1 : 0);
                return out;
            }
        }
        return ApiServer.error(404, "商品不存在");
    }
}
