/*
 * Part of the stand-in server (see ApiServer): the app's start-up upgrade check, answered from
 * the latest version in data/core.json.
 */
package cn.jaldetor.server;

import com.alibaba.fastjson.JSONObject;

public class CoreRoutes implements Routes {

    private JSONObject data;

    @Override
    public void register(ApiServer server) {
        data = (JSONObject) ApiServer.seed("core.json");
        server.route("v1/app/upgrade", this::upgrade);
    }

    /** Whether the caller's version_code is older than the latest, and the latest's notes. */
    private JSONObject upgrade(ApiServer.Call call) {
        String code = call.param("version_code");
        if (code == null || !code.matches("\\d+")) {
            return ApiServer.error(400, "version_code 参数错误");
        }
        JSONObject latest = data.getJSONObject("latest_version");
        JSONObject out = ApiServer.ok();
        out.putAll(latest);
        out.put("has_new", Integer.parseInt(code) < latest.getIntValue("version_code"));
        return out;
    }
}
