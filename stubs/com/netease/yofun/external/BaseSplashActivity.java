/*
 * Stand-in for the channel SDK's splash screen (the real SDK can't be had here): it shows no
 * splash and ends it at once.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseSplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashEnd();
        finish();
    }

    public abstract void onSplashEnd();
}
