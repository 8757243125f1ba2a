package cn.jaldetor.payment;

import com.alibaba.fastjson.JSONObject;

import cn.jaldetor.manager.UserManager;
import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.order.confirm.CheckoutTestSupport;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.Routes;
import cn.jaldetor.server.WalletRoutes;

/** Signs a wallet user in on the server and in the app (token and user info). */
public final class WalletTestSupport {

    private WalletTestSupport() {
    }

    /** 13800138000 has a pay password bound from the start (data/wallet.json); 13900139000 has none. */
    public static JSONObject signIn(ApiServer server, int userId, String phone) {
        JSONObject user = new JSONObject();
        user.put("user_id", userId);
        user.put("phone_number", phone);
        server.users.put(phone, user);
        // the token CheckoutTestSupport.call sends, so that a test can ask the server as this user
        server.sessions.put(CheckoutTestSupport.TOKEN, phone);
        UserManager.saveAccessToken(CheckoutTestSupport.TOKEN);
        UserInfo info = new UserInfo();
        info.setUser_id(userId);
        info.setPhone_number(phone);
        UserManager.saveUserInfo(info);
        return user;
    }

    public static WalletRoutes wallet() {
        for (Routes r : Routes.ALL) {
            if (r instanceof WalletRoutes) return (WalletRoutes) r;
        }
        throw new IllegalStateException();
    }
}
