/*
 * Reads and writes strings in one private preferences file.
 */
package com.bradalin.gamebox.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class SpUtils {
    private static final String NAME = "gamebox";

    /**
     * This depends on MyApplication.context, which is set in onCreate, so calls made before the
     * Application is created fail.
     */
    private static SharedPreferences sp() {
        return MyApplication.context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but later reads in this process already see the
        // new value.
        sp().edit().putString(key, value).apply();
    }
}
