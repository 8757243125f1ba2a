package cn.jaldetor.mine;

import com.alibaba.fastjson.JSONObject;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.AuthRoutes;
import cn.jaldetor.server.Routes;

/** What the Mine tests share: waiting for replies, signing in, the SMS codes the server sent. */
final class MineTestSupport {

    static final String PHONE = "13900139000";

    private MineTestSupport() {
    }

    /** Signs in a user on the server and in the app, as a finished login leaves them. */
    static void signIn(ApiServer server) {
        JSONObject user = new JSONObject();
        user.put("user_id", 30001);
        user.put("phone_number", PHONE);
        user.put("nick_name", "小鲜");
        server.users.put(PHONE, user);
        server.sessions.put("token-mine", PHONE);
        UserManager.saveAccessToken("token-mine");
        UserInfo info = new UserInfo();
        info.setUser_id(30001);
        info.setPhone_number(PHONE);
        info.setNick_name("小鲜");
        UserManager.saveUserInfo(info);
    }

    static String smsCode(String phone) {
        for (Routes area : Routes.ALL) {
            if (area instanceof AuthRoutes) return ((AuthRoutes) area).smsCodes.get(phone);
        }
        return null;
    }
}
