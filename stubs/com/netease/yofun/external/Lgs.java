/*
 * Stand-in for the channel SDK's logger (the real SDK can't be had here).
 */
package com.netease.yofun.external;

import android.util.Log;

import java.util.Arrays;

public class Lgs {
    private static final String TAG = "yofun";

    public static void v(Object... args) {
        Log.v(TAG, Arrays.deepToString(args));
    }

    public static void e(Object... args) {
        Log.e(TAG, Arrays.deepToString(args));
    }
}
