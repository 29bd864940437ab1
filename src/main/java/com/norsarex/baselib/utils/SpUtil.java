/*
 * One shared wrapper over a private SharedPreferences file named by SP_NAME. init must run before
 * any get or put, since every method reads sp directly and a missing init ends in
 * NullPointerException. Writes use apply, so memory updates at once and the disk write happens in
 * the background.
 */
package com.norsarex.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，使用前在 Application 中 init
 */
public class SpUtil {
    private static final String SP_NAME = "norsarex";
    private static final SpUtil INSTANCE = new SpUtil();
    private SharedPreferences sp;

    private SpUtil() {
    }

    public static SpUtil get() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context keeps the preferences from holding on to a passed Activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
