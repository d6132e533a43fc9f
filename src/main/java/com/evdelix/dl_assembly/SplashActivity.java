/*
 * Splash screen that applies the stored orientation before the base splash builds. When the splash
 * ends, it launches the activity whose class name is set in this activity's manifest meta-data.
 */
package com.evdelix.dl_assembly;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.yofun.external.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate so the splash is laid out in the saved
        // orientation from the start.
        OrientationUtil.applyOrientation(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onSplashEnd() {
        try {
            PackageManager pm = getPackageManager();
            ActivityInfo ai = pm.getActivityInfo(getComponentName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;
            // The value must be a fully qualified class name; a missing key or unknown class
            // throws and lands in the catch below.
            String mainClsName = bundle.getString("prj.chameleon.intent.main");
            Intent intent = new Intent();
            intent.setClass(this, Class.forName(mainClsName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the user sees a short toast and no activity is started.
            Toast.makeText(this, "找不到主类", Toast.LENGTH_SHORT).show();
        }
    }
}
