/*
 * Stores a portrait-or-landscape choice in the private "settings" preferences and applies it to
 * activities. toggleOrientation flips the stored value, and applyOrientation reads it back and
 * requests the matching sensor orientation.
 */
package com.evdelix.dl_assembly;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;

public final class OrientationUtil {
    private static final String SETTING_FILE_NAME = "settings";
    private static final String ORIENTATION_KEY = "orientation";

    /**
     * 获取方向
     */
    public static int getOrientation(Context context) {
        SharedPreferences pref = context.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
        // With nothing stored the default is sensor landscape, so a fresh install starts in
        // landscape.
        return pref.getInt(ORIENTATION_KEY, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * 设置方向
     */
    public static void applyOrientation(Activity activity) {
        int orientation = OrientationUtil.getOrientation(activity);
        // Any stored value other than sensor portrait, including the default, maps to sensor
        // landscape.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }


    public static void toggleOrientation(Context context) {
        int orientation = OrientationUtil.getOrientation(context);
        // Flipping only ever yields one of the two sensor values, e.g. the default landscape
        // becomes portrait.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        SharedPreferences pref = context.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(ORIENTATION_KEY, orientation);
        // The toggle does not change any open activity itself; it shows up on the next
        // applyOrientation call.
        editor.apply();
    }
}
