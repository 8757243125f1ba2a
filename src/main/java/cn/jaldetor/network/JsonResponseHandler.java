package cn.jaldetor.network;

import com.alibaba.fastjson.JSONObject;

public abstract class JsonResponseHandler extends JaldeTorRequestCallback {

    @Override
    public void onResponse(final String body) {
        try {
            JSONObject json = JSONObject.parseObject(body);
            handleJsonResponse(json);
        }
        catch (Exception e) {
            // A body that fails to parse reaches the handler as an empty JSONObject. An exception
            // thrown by handleJsonResponse is also caught here, which calls it a second time.
            handleJsonResponse(new JSONObject());
        }
    }

    protected abstract void handleJsonResponse(JSONObject json);
}
