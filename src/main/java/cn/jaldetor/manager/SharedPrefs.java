/*
 * Wraps one private SharedPreferences file, chosen by name at construction. Each put opens a new
 * editor and calls commit, which writes synchronously and returns whether the value reached
 * storage. Each get returns the caller's default when the key is absent.
 */
package cn.jaldetor.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储辅助类
 */

public class SharedPrefs {

    private SharedPreferences prefs;

    public SharedPrefs(Context c,String name){
        prefs=c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key,boolean defaultValue){
        return prefs.getBoolean(key, defaultValue);
    }

    public boolean putBoolean(String key,boolean value) {
        return prefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key,int defaultValue){
        return prefs.getInt(key, defaultValue);
    }

    public boolean putInt(String key,int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public String getString(String key,String defaultValue){
        return prefs.getString(key, defaultValue);
    }

    public boolean putString(String key,String value) {
        return prefs.edit().putString(key, value).commit();
    }
}
