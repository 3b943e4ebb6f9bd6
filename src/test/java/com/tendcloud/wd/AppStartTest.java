/*
 * Checks the cold start under Robolectric: the application is MyApplication and has already
 * initialised WdManager, the ad SDK and Bugly before any activity runs. The launcher intent's
 * SplashAdActivity asks for WdManager's permission list; once all are granted it initialises the
 * ad SDK and adds a skip view, and five seconds later it starts the main-page action and finishes.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.wd.toutiao.SplashAdActivity;
import com.tendcloud.wd.toutiao.TouTiaoAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsTheSplashAdThenTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertTrue(WdManager.$().hasInit());
        assertTrue(TouTiaoAdHelper.sdkInitialized);
        try {
            // Bugly's test crash surfacing as a RuntimeException is the proof of init; if it
            // returns, the AssertionError thrown next is not caught and fails the test.
            CrashReport.testJavaCrash();
            throw new AssertionError("Bugly is not initialised");
        } catch (RuntimeException expected) {
            // Bugly throws its test crash only once it is initialised.
        }

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launcher).setup().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(WdManager.$().getPermissionsArrays(), asked);

        // The shadow grant comes first, then the same grant is fed to the activity's callback with
        // request code 1, as the system would after its dialog.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, asked, granted);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(WdManager.$().hasInitAdSDK());
        assertNotNull(splash.mContainerFl.findViewWithTag("skip"));

        // Advances the main looper's clock by five seconds so the splash's delayed jump fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.tendcloud.wd.sdk.action.MainPage", next.getAction());
        // The main page is started by action only; resolving it shows the manifest maps that
        // action to EWD.
        assertEquals(EWD.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }
}
