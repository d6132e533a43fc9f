/*
 * Stand-in for the channel SDK's JSON helper (the real SDK can't be had here), on Gson.
 */
package com.netease.yofun.b;

import com.google.gson.Gson;

public class d {
    private static final Gson GSON = new Gson();

    /**
     * json parsed into cls; null for empty or unparsable text.
     */
    public static <T> T a(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
