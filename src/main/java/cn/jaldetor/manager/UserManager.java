/*
 * Keeps the user's session as static state: a SharedPrefs store opened by init(Context), and the
 * user info parsed from it into memory. Each read falls back to its default, and each write is
 * dropped, while prefs is still null. So until init(Context) has run, the user reads as logged out
 * with id 0. saveAccessToken, setLoginState and logout move the login flag and the token.
 * saveUserInfo keeps the memory copy and the stored JSON in step.
 */
package cn.jaldetor.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import cn.jaldetor.mine.bean.UserInfo;
import cn.jaldetor.util.log.AppLogger;

/**
 * 用户会话: login state, access token, user info and the small flags the screens set and read,
 * all kept in SharedPreferences.
 */
public class UserManager {

    private static final String TAG = "UserManager";

    private static final String PREFS_NAME = "jaldetor_user";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_GLOBAL_DATA = "global_data_enabled";
    private static final String KEY_LOGIN_PROMPT = "login_prompt_shown";
    private static final String KEY_NEW_VERSION = "has_new_version";
    private static final String KEY_CART_COUNT = "cart_count";
    private static final String KEY_DELIVERY_TEXT = "delivery_text";
    private static final String KEY_PROMOTION_TEXT = "promotion_text";
    private static final String KEY_TRANS_ALL_TIPS = "trans_all_tips";
    private static final String KEY_ALL_TRANS_TITLE = "all_trans_title";
    private static final String KEY_OLD_TRANS_TITLE = "old_trans_title";
    private static final String KEY_MINE_GUIDE = "show_mine_guide";
    private static final String KEY_SETTING_RED_POINT = "setting_red_point_clicked";

    private static SharedPrefs prefs;
    private static UserInfo userInfo;

    public static void init(Context context) {
        // The application context is used so the static store does not hold on to an activity.
        prefs = new SharedPrefs(context.getApplicationContext(), PREFS_NAME);
        init();
    }

    /**
     * Reloads the saved user info.
     */
    public static void init() {
        // Cleared first, so a missing or unparsable saved value leaves userInfo null rather than
        // the previous user's.
        userInfo = null;
        String json = getString(KEY_USER_INFO, null);
        if (json != null) {
            try {
                // A parse failure is only logged; the user info then stays null and getUserId
                // returns 0.
                userInfo = JSON.parseObject(json, UserInfo.class);
            } catch (Exception e) {
                AppLogger.logException(TAG, e);
            }
        }
    }

    public static boolean isLoggedIn() {
        // Both the flag and a non-empty token are needed. After setLoginState(false) or logout, or
        // with the flag set but a token of "", this is false.
        return getBoolean(KEY_LOGIN, false) && getToken().length() > 0;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * The token stays, so a phone can still be bound to the account after false.
     */
    public static void setLoginState(boolean login) {
        putBoolean(KEY_LOGIN, login);
    }

    public static void saveAccessToken(String token) {
        putString(KEY_TOKEN, token);
        putBoolean(KEY_LOGIN, true);
    }

    public static String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public static void saveUserInfo(UserInfo info) {
        // The memory copy changes at once; the stored JSON is what init() reads back after a
        // restart.
        userInfo = info;
        putString(KEY_USER_INFO, info == null ? null : JSON.toJSONString(info));
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static UserInfo getInstance() {
        return getUserInfo();
    }

    /**
     * 0 when nobody is logged in.
     */
    public static int getUserId() {
        return userInfo == null ? 0 : userInfo.getUser_id();
    }

    public static void logout() {
        // Unlike setLoginState(false), this also empties the token and drops the user info, so
        // isLoggedIn and getUserId both fall back to false and 0.
        setLoginState(false);
        putString(KEY_TOKEN, "");
        saveUserInfo(null);
    }

    public static boolean isGlobalDataEnabled() {
        return getBoolean(KEY_GLOBAL_DATA, false);
    }

    public static void setLoginPromptShown(boolean shown) {
        putBoolean(KEY_LOGIN_PROMPT, shown);
    }

    public static boolean hasNewVersion() {
        return getBoolean(KEY_NEW_VERSION, false);
    }

    /** Set by StartupHelper from the server's upgrade check. */
    public static void setHasNewVersion(boolean hasNewVersion) {
        putBoolean(KEY_NEW_VERSION, hasNewVersion);
    }

    /**
     * The settings entry is marked while a new version waits.
     */
    public static boolean isShowSettingRedPoint() {
        return hasNewVersion();
    }

    public static boolean isSettingRedPointClicked() {
        return getBoolean(KEY_SETTING_RED_POINT, false);
    }

    public static void setSettingRedPointClicked(boolean clicked) {
        putBoolean(KEY_SETTING_RED_POINT, clicked);
    }

    public static boolean isShowMineGuide() {
        // Defaults to true, so the guide shows until setShowMineGuide(false) has been called.
        return getBoolean(KEY_MINE_GUIDE, true);
    }

    public static void setShowMineGuide(boolean show) {
        putBoolean(KEY_MINE_GUIDE, show);
    }

    public static int getCartCount() {
        // Reads prefs directly, with the same fallback of 0 before init that the helpers below
        // give.
        return prefs == null ? 0 : prefs.getInt(KEY_CART_COUNT, 0);
    }

    public static String getDeliveryText() {
        return getString(KEY_DELIVERY_TEXT, "");
    }

    public static void setDeliveryText(String text) {
        putString(KEY_DELIVERY_TEXT, text);
    }

    public static void setPromotionText(String text) {
        putString(KEY_PROMOTION_TEXT, text);
    }

    public static void setTransAllTips(String tips) {
        putString(KEY_TRANS_ALL_TIPS, tips);
    }

    public static void setAllTransTitle(String title) {
        putString(KEY_ALL_TRANS_TITLE, title);
    }

    public static void setOldTransTitle(String title) {
        putString(KEY_OLD_TRANS_TITLE, title);
    }

    public static String getPromotionText() {
        return getString(KEY_PROMOTION_TEXT, "");
    }

    public static String getTransAllTips() {
        return getString(KEY_TRANS_ALL_TIPS, "");
    }

    public static String getAllTransTitle() {
        return getString(KEY_ALL_TRANS_TITLE, "");
    }

    public static String getOldTransTitle() {
        return getString(KEY_OLD_TRANS_TITLE, "");
    }

    private static boolean getBoolean(String key, boolean defaultValue) {
        // Before init(Context) every read returns the default it was given.
        return prefs == null ? defaultValue : prefs.getBoolean(key, defaultValue);
    }

    private static void putBoolean(String key, boolean value) {
        // Writes made before init(Context) are lost, not queued.
        if (prefs != null) {
            prefs.putBoolean(key, value);
        }
    }

    private static String getString(String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    private static void putString(String key, String value) {
        if (prefs != null) {
            prefs.putString(key, value);
        }
    }
}
