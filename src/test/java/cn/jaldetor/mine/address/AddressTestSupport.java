package cn.jaldetor.mine.address;

import com.alibaba.fastjson.JSONObject;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.server.ApiServer;

/** What the address tests share: waiting for replies, signing in, the device's position. */
final class AddressTestSupport {

    static final String PHONE = "13800138000";

    private AddressTestSupport() {
    }

    /** Signs in the seeded user whose address book data/address.json holds. */
    static void signIn(ApiServer server) {
        JSONObject user = new JSONObject();
        user.put("user_id", 20001);
        user.put("phone_number", PHONE);
        server.users.put(PHONE, user);
        server.sessions.put("token-address", PHONE);
        UserManager.saveAccessToken("token-address");
    }

    /** Where the location stand-in puts the device; null lat for no fix. */
    static void deviceAt(String lat, String lng, String city, String cityCode) {
        if (lat == null) {
            System.clearProperty("tencent.location.latitude");
            System.clearProperty("tencent.location.longitude");
            return;
        }
        System.setProperty("tencent.location.latitude", lat);
        System.setProperty("tencent.location.longitude", lng);
        System.setProperty("tencent.location.city", city);
        System.setProperty("tencent.location.cityCode", cityCode);
    }

    static boolean received(ApiServer server, String method, String path) {
        for (ApiServer.Record record : server.received) {
            if (record.method.equals(method) && record.path.equals(path)) return true;
        }
        return false;
    }
}
