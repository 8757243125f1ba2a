/*
 * Keeps the main screen's one server switch in a single shared instance, starting true. load
 * requests the settings and overwrites the flag only when the reply names it, so reads before a
 * reply, or after a failed request, see the previous value.
 */
package cn.jaldetor.main.settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.network.JaldeTorRequestCallback;

/**
 * The main screen's switches, loaded from the server at each start: whether the nation-wide tab shows.
 */
public class MainSettings {
    private static final String URL = "https://api.grocery.example/v1/app/settings";
    private static final MainSettings INSTANCE = new MainSettings();

    /**
     * volatile makes the write from the reply callback visible to readers on any thread.
     */
    private volatile boolean nationWideEnabled = true;

    public static MainSettings getInstance() {
        return INSTANCE;
    }

    public void load() {
        HttpClient.request(this, URL, null, new JaldeTorRequestCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject settings = JSON.parseObject(result);
                // A reply without the key leaves the current value as it is.
                if (settings != null && settings.containsKey("nation_wide_enabled")) {
                    // getBooleanValue turns the stored value into a primitive boolean.
                    nationWideEnabled = settings.getBooleanValue("nation_wide_enabled");
                }
            }
        });
    }

    public boolean isNationWideEnabled() {
        return nationWideEnabled;
    }
}
