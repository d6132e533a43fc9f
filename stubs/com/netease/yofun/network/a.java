/*
 * Stand-in for the channel SDK's network environment (the real SDK can't be had here). The
 * signing key is a fixed development key: no channel registration can be had here.
 */
package com.netease.yofun.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {
    private static final a INSTANCE = new a();
    private static final String DEV_SIGN_KEY = "yofun-development-key";

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final Map<String, String> mHeaders = new ConcurrentHashMap<>();

    public static a a() {
        return INSTANCE;
    }

    /**
     * Runs r on a background thread.
     */
    public void a(Runnable r) {
        mExecutor.execute(r);
    }

    /**
     * Runs r on the main thread.
     */
    public void b(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The common headers of every request.
     */
    public Map<String, String> b() {
        return mHeaders;
    }

    /**
     * The signing key.
     */
    public String c() {
        return DEV_SIGN_KEY;
    }
}
