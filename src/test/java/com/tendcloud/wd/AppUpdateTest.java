/*
 * Exercises the start-up update check of the CWD host: the manifest's BUGLY_APP_CHANNEL meta-data
 * picks the backend's answer, which decides whether an update dialog shows and whether it can be
 * cancelled. setUp grants storage, makes the update request run on the calling thread and puts the
 * public directories in external storage; start resets WdManager's kept AppUpdate, sets the
 * channel and builds CWD. The last test clicks update, checks the DownloadManager request and its
 * destination, then sends completion broadcasts to see that only the matching download id starts
 * the install.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;

/** A Cocos host asks the backend for an update at start and downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted up front, since CWDTest shows the check is queued
        // only when storage is granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The update request runs at once; its answer is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // As on a device, the public directories (Download) lie in the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Starts CWD on the given channel and returns the update dialog it shows, or null. */
    private AlertDialog start(String channel) throws Exception {
        // WdManager keeps the first AppUpdate it makes: each host gets its own here.
        Field appUpdate = WdManager.class.getDeclaredField("mAppUpdate");
        appUpdate.setAccessible(true);
        // Nulling the kept instance lets the next CWD build a new AppUpdate that reads the channel
        // set below.
        appUpdate.set(WdManager.$(), null);
        // Writes the channel into the package's live meta-data before the activity is built and
        // reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BUGLY_APP_CHANNEL", channel);
        Robolectric.buildActivity(CWD.class).setup();
        TestSupport.idle();
        // Null when no alert dialog has been shown in this test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void forcedUpdateHasNoCancelAndOtherUpdatesHaveOne() throws Exception {
        // wd_test's answer is a forced update; wd_free's is optional, and its dialog must be a
        // new, showing one rather than the dismissed forced dialog.
        AlertDialog forced = start("wd_test");
        assertTrue(forced.isShowing());
        assertTrue(forced.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        forced.dismiss();

        AlertDialog free = start("wd_free");
        assertTrue(free != forced && free.isShowing());
        assertTrue(free.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
    }

    @Test
    public void sameVersionOrNoUpdateShowsNoDialog() throws Exception {
        // Both answers must leave no alert dialog at all, for the same version and for no update
        // alike.
        assertNull(start("wd_same"));
        assertNull(start("wd_other"));
    }

    @Test
    public void updateButtonDownloadsAndTheCompletedDownloadStartsTheInstall() throws Exception {
        start("wd_test").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        // The id comes from the AppUpdate WdManager kept, so the request lookup and the broadcasts
        // below use the id it enqueued.
        long id = TestSupport.<Long>field(TestSupport.field(WdManager.$(), "mAppUpdate"), "mDownloadId");
        File expected = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "PLD_UPDATE/wd_update.apk");
        assertEquals(expected.getAbsolutePath(), shadowOf(shadowDm.getRequest(id)).getDestination().getPath());

        // A completion for a different id (id + 1) must be ignored: no activity is started.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        TestSupport.idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestSupport.idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install URI is a content URI under the FileProvider authority, not a path to the
        // download destination.
        assertEquals(Uri.parse("content://com.tendcloud.wd.FileProvider/update/wd_update.apk"), install.getData());
    }
}
