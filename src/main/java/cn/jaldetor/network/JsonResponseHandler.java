package cn.jaldetor.network;

import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSONObject;

public abstract class JsonResponseHandler extends JaldeTorRequestCallback {

    @Override
    public void onResponse(final String body) {
        JSONObject json;
        try {
            json = JSONObject.parseObject(body);
        }
        catch (Exception e) {
            // A body that fails to parse reaches the handler as an empty JSONObject. An exception
            // thrown by handleJsonResponse is logged, and the handler is not called again.
            json = new JSONObject();
        }
        try {
            handleJsonResponse(json);
        } catch (Exception e) {
            AppLogger.logException("JsonResponseHandler", e);
        }
    }

    protected abstract void handleJsonResponse(JSONObject json);
}
