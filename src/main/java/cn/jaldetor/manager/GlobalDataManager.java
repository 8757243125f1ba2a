/*
 * Holds process-wide values. showHomeYellowHint is static, starts true and can be read without an
 * instance. enabled and level belong to the single instance returned by getInstance. The
 * constructor creates the shared static cache map only if it does not exist yet.
 */
package cn.jaldetor.manager;

import cn.jaldetor.util.log.AppLogger;

import java.util.HashMap;

/**
 * 全局数据缓存类
 */

public class GlobalDataManager {

    private static HashMap<String, Object> cache;
    private static GlobalDataManager instance;
    private static boolean showHomeYellowHint = true;
    private boolean enabled = false;
    private int level = 0;


    private GlobalDataManager() {
        if (cache == null) {
            cache = new HashMap<>();
        }
    }

    /**
     * The second null check runs under the class lock, so two threads that both saw null cannot
     * each construct an instance.
     */
    public static GlobalDataManager getInstance() {
        if (instance == null) {
            synchronized (GlobalDataManager.class) {
                if (instance == null) {
                    instance = new GlobalDataManager();
                }
            }
        }
        return instance;
    }

    public static boolean isShowHomeYellowHint() {
        AppLogger.logWarning("GlobalDataManager", " getIsShowHomeYellowHint " + showHomeYellowHint);
        return showHomeYellowHint;
    }

    public static void setShowHomeYellowHint(boolean isShow) {
        GlobalDataManager.showHomeYellowHint = isShow;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
