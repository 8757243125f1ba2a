package cn.jaldetor.vip;

import com.alibaba.fastjson.JSONObject;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.server.ApiServer;

/** What the VIP tests share: waiting for replies and signing in. */
public final class VipTestSupport {

    /** Owns the invite code JD6666 and has a pay password (data/wallet.json), seeded history in data/vip.json. */
    public static final String MEMBER = "13800138000";

    private VipTestSupport() {
    }

    /** Signs in a user on the server and in the app, as a finished login leaves them. */
    public static void signIn(ApiServer server, int userId, String phone, String nick) {
        JSONObject user = new JSONObject();
        user.put("user_id", userId);
        user.put("phone_number", phone);
        user.put("nick_name", nick);
        server.users.put(phone, user);
        server.sessions.put("token-" + userId, phone);
        UserManager.saveAccessToken("token-" + userId);
        UserInfo info = new UserInfo();
        info.setUser_id(userId);
        info.setPhone_number(phone);
        info.setNick_name(nick);
        UserManager.saveUserInfo(info);
    }
}
