package cn.jaldetor.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jaldetor.network.HttpClient;
import cn.jaldetor.util.AppUtils;
import cn.jaldetor.util.log.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 启动检查: asks the server whether a newer version of the app is out. The answer is kept
 * (UserManager.hasNewVersion marks the settings entry); checkUpgrade offers the download.
 */
public class StartupHelper {
    static final String TAG = "StartupHelper";
    static final String UPGRADE_URL = "https://api.grocery.example/v1/app/upgrade";
    private static final String PREFS = "app_upgrade";

    private static StartupHelper instance;

    private Context context;

    public static synchronized StartupHelper getInstance(Context context) {
        if (instance == null) {
            instance = new StartupHelper();
        }
        instance.context = context;
        return instance;
    }

    /** Asks for the latest version (once per start of the main screen). */
    public void start() {
        HttpClient.request(TAG, UPGRADE_URL, HttpClient.buildParams("platform", "android",
                "version_code", AppUtils.getVersionCode()), new UpgradeCallback(this));
    }

    /** Keeps the server's answer: the new version's details while there is one. */
    void onUpgradeChecked(boolean hasNew, String body) {
        UserManager.setHasNewVersion(hasNew);
        prefs().edit().putString("upgrade", hasNew ? body : "").apply();
        AppLogger.logInfo(TAG, "upgrade " + body);
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Offers the new version found by start: its notes, and a button that downloads it. */
    public void checkUpgrade() {
        String saved = prefs().getString("upgrade", "");
        if (saved.length() == 0) {
            AppUtils.showToast("已是最新版本");
            return;
        }
        JSONObject upgrade = JSON.parseObject(saved);
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 v" + upgrade.getString("version_name"))
                .setMessage(upgrade.getString("description"))
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DownloadClickListener(context, upgrade.getString("url")))
                .show();
    }
}
