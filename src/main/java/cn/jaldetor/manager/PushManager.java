package cn.jaldetor.manager;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jaldetor.util.log.AppLogger;

/**
 * 推送: no push service is bundled, so it keeps what the app tells it, the alias messages are
 * addressed to (the signed-in user's id, empty after logout).
 */
public class PushManager {
    private static final String PREFS = "push";

    /** Told when an alias has been set. */
    public interface AliasCallback {
        void onAliasSet(String alias);
    }

    public static void init(Context context) {
        String alias = UserManager.isLoggedIn() ? String.valueOf(UserManager.getUserId()) : "";
        setAlias(context, alias, null);
    }

    public static void setAlias(Context context, String alias, AliasCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString("alias", alias).apply();
        AppLogger.logInfo("PushManager", "alias " + alias);
        if (callback != null) {
            callback.onAliasSet(alias);
        }
    }
}
