package com.evdelix.union.dl_common.utils;

import android.content.Context;

/**
 * Strings kept in the SDK's private preferences file.
 */
public class SPUtil {
    private static final String FILE_NAME = "evdelix_sdk";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is saved under key.
     */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
