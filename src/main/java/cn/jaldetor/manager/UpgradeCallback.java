package cn.jaldetor.manager;

import cn.jaldetor.network.HttpClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The upgrade check's answer: has_new and, with it, the new version's details. */
class UpgradeCallback extends HttpClient.RequestCallback {

    final StartupHelper helper;

    UpgradeCallback(StartupHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(String body) {
        JSONObject json = JSON.parseObject(body);
        if (json != null && json.getIntValue("code") == 0) {
            helper.onUpgradeChecked(json.getBooleanValue("has_new"), body);
        }
    }
}
