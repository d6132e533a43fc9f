/*
 * Writes debug messages to android.util.Log, under the tag "evdelix" unless a tag is given.
 */
package com.evdelix.union.dl_common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "evdelix";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
