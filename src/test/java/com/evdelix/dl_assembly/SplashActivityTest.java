/*
 * Checks SplashActivity and OrientationUtil in Robolectric. The orientation is stored through the
 * application context; the splash applies it on create and then starts the activity named in the
 * manifest's main-activity meta-data. A splash subclass that is not in the manifest starts nothing
 * and shows a toast instead. The default orientation is sensor landscape, and each toggle flips
 * between sensor landscape and sensor portrait.
 */
package com.evdelix.dl_assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Not in the manifest, so it has no main-activity meta-data. */
    public static class UnlistedSplash extends SplashActivity {
    }

    @Test
    public void splashAppliesTheStoredOrientationThenOpensTheManifestMainActivity() {
        // One toggle from the default sensor landscape gives sensor portrait.
        OrientationUtil.toggleOrientation(RuntimeEnvironment.getApplication());
        // create() alone is enough: the orientation is applied and the next activity is started
        // during onCreate.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, splash.getRequestedOrientation());
        // The class name comes from the manifest's meta-data, which is also what MumuExample
        // follows to build GameActivity.
        assertEquals("com.cysarel.mumu.example.GameActivity",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashWithoutMainActivityShowsToast() {
        Activity splash = Robolectric.buildActivity(UnlistedSplash.class).create().get();
        // Without the meta-data no intent is started; the test then checks the toast text.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("找不到主类", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orientationDefaultsToSensorLandscapeAndToggles() {
        Context context = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Nothing is stored yet in this test, so the default applies.
        OrientationUtil.applyOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        OrientationUtil.toggleOrientation(context);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, OrientationUtil.getOrientation(context));
        OrientationUtil.applyOrientation(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        // A second toggle returns to sensor landscape, so the setting has only two states.
        OrientationUtil.toggleOrientation(context);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, OrientationUtil.getOrientation(context));
    }
}
