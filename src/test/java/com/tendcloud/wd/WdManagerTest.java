/*
 * Robolectric tests that drive the SDK the way a game does, with one shared listener that records
 * each callback in msgs as ok:code. In the first test, WD.initAdSDK asks for runtime permissions,
 * and the results are passed back through WdManager.$(). Other tests check that PermissionsManager
 * grants CAMERA without a system request and that initialisation is skipped when the running
 * process name differs from the package. They also check how tdEvent turns a colon-separated
 * string into event parameters, seen through the TalkingDataGA log, and that AppUtils reads phone
 * ids only after READ_PHONE_STATE is granted. Each test calls WdManager.$() several times and
 * relies on state kept between those calls.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.listener.WDListener;
import com.tendcloud.wd.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A game written in Java: WD and WdManager.$() called directly.
 */
@RunWith(RobolectricTestRunner.class)
public class WdManagerTest {
    private final List<String> msgs = new ArrayList<>();
    /**
     * The msg argument is dropped, so assertions compare only strings such as "false:-1".
     */
    private final WDListener listener = (ok, code, msg) -> msgs.add(ok + ":" + code);

    @Test
    public void permissionResultsForwardedByTheGameStartTheAdSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WD.initAdSDK(activity, false, listener);
        // The permissions WD.initAdSDK actually requested, read from the activity shadow, so the
        // test keeps no copy of the list.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Request code 1 with every result DENIED; exactly one callback with ok false and code -1
        // is expected, and the ad SDK must stay uninitialised.
        WdManager.$().onRequestPermissionsResult(1, asked, results(asked, PackageManager.PERMISSION_DENIED));
        assertEquals(Collections.singletonList("false:-1"), msgs);
        assertFalse(WdManager.$().hasInitAdSDK());

        WD.initAdSDK(activity, false, listener);
        // Granting at the application shadow before forwarding GRANTED means any permission check
        // the SDK makes agrees with the results it is handed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        WdManager.$().onRequestPermissionsResult(1, asked, results(asked, PackageManager.PERMISSION_GRANTED));
        // msgs now holds two entries; the second reports success, still with code -1.
        assertEquals("true:-1", msgs.get(1));
        assertTrue(WdManager.$().hasInitAdSDK());
        assertTrue(WdManager.$().hasInit());
        assertFalse(WdManager.$().onBackPressed(activity));
        assertEquals("wd_test", WD.getChannel());
    }

    @Test
    public void aPermissionTheManifestLacksDoesNotBlock() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> outcome = new ArrayList<>();
        // Only CAMERA is asked for; onGranted is expected at once, with no denial and no system
        // request.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity,
                new String[]{Manifest.permission.CAMERA}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        outcome.add("granted");
                    }

                    @Override
                    public void onDenied(String permission) {
                        outcome.add(permission);
                    }
                });
        assertEquals(Collections.singletonList("granted"), outcome);
        // Null means the activity never started a permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void anotherProcessLeavesTheSdkUninitialised() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A process named package:remote with this test's own pid, so the process list reports the
        // current pid under a name other than the package name.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        // Sets WdManager's private mBase field to null by reflection before onCreate runs again;
        // renaming that field makes getDeclaredField throw NoSuchFieldException.
        Field base = WdManager.class.getDeclaredField("mBase");
        base.setAccessible(true);
        base.set(WdManager.$(), null);

        // onCreate is called directly; afterwards hasInit is expected false and the channel null.
        app.onCreate();
        assertFalse(WdManager.$().hasInit());
        assertNull(WdManager.$().getChannel());
    }

    @Test
    public void tdEventSendsTheValidPairsOnlyWhenThereIsAColon() {
        // The expected event keeps level=3 and mode=hard and drops both bad, which has no colon,
        // and a:b:c, which has two.
        WdManager.$().tdEvent("level_end", "level:3_bad_a:b:c_mode:hard");
        // a:1:2 has two colons, so one event with an empty parameter map is expected.
        WdManager.$().tdEvent("single", "a:1:2");
        // level3 has no colon, so no event is expected at all; hence two onEvent lines for three
        // calls.
        WdManager.$().tdEvent("none", "level3");
        List<String> events = new ArrayList<>();
        // Only messages starting with onEvent count, so other lines under the TalkingDataGA tag
        // are ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) {
            if (item.msg.startsWith("onEvent")) {
                events.add(item.msg);
            }
        }
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("onEvent level_end {"));
        assertTrue(events.get(0).contains("level=3") && events.get(0).contains("mode=hard"));
        assertFalse(events.get(0).contains("bad") || events.get(0).contains("a="));
        assertEquals("onEvent single {}", events.get(1));
    }

    @Test
    public void deviceIdsAreReadOnlyWithThePhoneStatePermission() {
        Application app = RuntimeEnvironment.getApplication();
        // Without READ_PHONE_STATE both ids are expected as empty strings; the unique id taken now
        // is compared after the grant.
        assertEquals("", AppUtils.getIMSI(app));
        assertEquals("", AppUtils.getIMEIWrong(app));
        String withoutPermission = AppUtils.getUniqueId(app);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Test values that the telephony shadow returns as device id and subscriber id.
        telephony.setDeviceId("860000000000001");
        telephony.setSubscriberId("460000000000001");
        assertEquals("460000000000001", AppUtils.getIMSI(app));
        assertEquals("860000000000001", AppUtils.getIMEIWrong(app));
        // Only inequality is checked, so the test passes as long as the unique id changes once the
        // ids become readable.
        assertNotEquals(withoutPermission, AppUtils.getUniqueId(app));
    }

    /**
     * A grantResults array as long as permissions, with every entry set to result, as
     * onRequestPermissionsResult expects.
     */
    private static int[] results(String[] permissions, int result) {
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        return results;
    }
}
