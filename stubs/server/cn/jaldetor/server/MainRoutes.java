/*
 * Part of the stand-in server (see ApiServer): the start-up ad (the plain stand-in of the ad
 * service: the ad of data/main.json, or none when the file holds none), the main screen's
 * switches (the nation-wide tab) and the home popup.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONObject;

public class MainRoutes implements Routes {

    /** The seed of data/main.json; a test may take out its "ad" to have no ad served. */
    public JSONObject data;

    @Override
    public void register(ApiServer server) {
        data = (JSONObject) ApiServer.seed("main.json");
        server.route("v1/app/ad", call -> ad());
        server.route("v1/app/settings", call -> settings());
        server.route("v2/product/home/plugin", call -> plugin());
    }

    /** {ad: {type, image, url, title}}, or no ad. */
    private JSONObject ad() {
        JSONObject out = ApiServer.ok();
        JSONObject ad = data.getJSONObject("ad");
        if (ad != null) {
            out.put("ad", ad);
        }
        return out;
    }

    private JSONObject settings() {
        JSONObject out = ApiServer.ok();
        out.putAll(data.getJSONObject("settings"));
        return out;
    }

    /** The popup's title and text. */
    private JSONObject plugin() {
        JSONObject out = ApiServer.ok();
        out.putAll(data.getJSONObject("home_plugin"));
        return out;
    }
}
