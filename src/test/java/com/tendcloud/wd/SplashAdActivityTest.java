/*
 * Tests SplashAdActivity started as the app's launcher activity. launch() can first grant every
 * permission the SDK asks for, then builds the activity from a MAIN/LAUNCHER intent with the given
 * flags and drains the looper; answer() feeds the last permission request back with every entry
 * set to one result. Each case then checks the next started activity: the app details settings,
 * the MainPage action, or none while the splash shows its view tagged "skip". Metadata in the
 * app's package info is changed per test to steer which way the activity goes.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.toutiao.SplashAdActivity;
import com.tendcloud.wd.toutiao.SplashAdCallback;
import com.tendcloud.wd.util.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Actions left waiting by an earlier test would take this test's permission results.
        TestSupport.<List<?>>field(PermissionsManager.getInstance(), "mPendingActions").clear();
    }

    private Bundle meta() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private SplashAdActivity launch(boolean granted, int flags) {
        if (granted) {
            // Granting the SDK's whole permission list means no request is made and the splash can
            // load right away.
            shadowOf(app).grantPermissions(WdManager.$().getPermissionsArrays());
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName()).addFlags(flags);
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, launcher).setup().get();
        TestSupport.idle();
        return splash;
    }

    private static void answer(SplashAdActivity splash, int result) {
        // Answers exactly the permissions last asked for, with request code 1.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(1, asked, results);
        TestSupport.idle();
    }

    private static void assertMainPageWithoutSplash(SplashAdActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.tendcloud.wd.sdk.action.MainPage", next.getAction());
        assertEquals("com.tendcloud.wd", next.getPackage());
        // No view tagged "skip" means the splash was never shown.
        assertNull(splash.mContainerFl.findViewWithTag("skip"));
    }

    @Test
    public void deniedPermissionOpensTheAppDetailsSettings() {
        SplashAdActivity splash = launch(false, 0);
        answer(splash, PackageManager.PERMISSION_DENIED);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:com.tendcloud.wd", next.getDataString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("应用权限"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sdkNotReadyGoesToTheMainPage() {
        SplashAdActivity splash = launch(false, 0);
        // A yes that the system never recorded: the SDK asks again, and its no is WDListener.onShowMsg(false, …).
        answer(splash, PackageManager.PERMISSION_GRANTED);
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertMainPageWithoutSplash(splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipGoesToTheMainPageAtOnce() {
        // With every permission granted the splash shows and waits, so nothing has started yet.
        SplashAdActivity splash = launch(true, 0);
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.mContainerFl.findViewWithTag("skip").performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.tendcloud.wd.sdk.action.MainPage", next.getAction());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadErrorOrTimeoutGoesToTheMainPage() {
        SplashAdActivity failed = launch(false, 0);
        // The ad callbacks are built directly on the activity, so a load error and a timeout can
        // be forced.
        new SplashAdCallback(failed).onError(-1, "no ad");
        assertMainPageWithoutSplash(failed);
        assertTrue(failed.isFinishing());

        SplashAdActivity late = launch(false, 0);
        new SplashAdCallback(late).onTimeout();
        assertMainPageWithoutSplash(late);
        assertTrue(late.isFinishing());
    }

    @Test
    public void noSplashAdIdGoesStraightToTheMainPage() {
        // Without a splashAd_id in the metadata there is no ad to load.
        meta().remove("splashAd_id");
        SplashAdActivity splash = launch(true, 0);
        assertMainPageWithoutSplash(splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void channel233ShowsNoSplashOnTheDayOfInstall() {
        // Channel 233 on the day of install: no splash, and the install date is stored in the
        // Chinese date format.
        meta().putString("BUGLY_APP_CHANNEL", "233");
        SplashAdActivity installDay = launch(true, 0);
        assertMainPageWithoutSplash(installDay);
        String today = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
        assertEquals(today, SharedPrefsUtils.get(app, "install_date", ""));

        // Any earlier install date makes the next launch show the splash.
        SharedPrefsUtils.put(app, "install_date", "2000年01月01日");
        SplashAdActivity later = launch(true, 0);
        assertNotNull(later.mContainerFl.findViewWithTag("skip"));
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void broughtToFrontJustFinishes() {
        // When brought to the front, the activity finishes without starting anything or asking for
        // permissions.
        SplashAdActivity splash = launch(false, Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }
}
