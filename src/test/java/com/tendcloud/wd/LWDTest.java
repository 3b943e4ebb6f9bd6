/*
 * Tests LWD's static bridge methods the way the Laya engine calls them: a plain Activity is stored
 * in LWD.mActivity before each test and every argument is a string. Answers to the script are
 * collected from the "[laya] RunJS " lines printed while a Printed is open, and compared with
 * lists built by the helpers statically imported from CWDTest. Ad cases drain the main looper and
 * then wait in awaitSwitches before they show anything. Script-thread failures are checked by
 * running the call on a separate executor thread and reading back what it threw.
 */
package com.tendcloud.wd;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.tendcloud.wd.CWDTest.*;
import static com.tendcloud.wd.TestSupport.awaitSwitches;
import static com.tendcloud.wd.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tendcloud.wd.TestSupport.Printed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/** The Laya bridge as the engine runs it: a plain activity in LWD.mActivity, string arguments. */
@RunWith(RobolectricTestRunner.class)
public class LWDTest {

    @Before
    public void setUp() throws Exception {
        // Starts the backend, clears mAppUpdate through the imported set helper, and gives LWD a
        // fresh activity, so no earlier test's state carries over.
        TestSupport.startBackend();
        set("mAppUpdate", null);
        LWD.mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void onCreateRegistersTheUpdateReceiverAndChecksOnlyWithStorage() throws Exception {
        List<Runnable> checks = new ArrayList<>();
        // AsyncTasks are collected and not run, so the list size counts the update checks that
        // were started.
        ShadowPausedAsyncTask.overrideExecutor(checks::add);
        List<String> sdk = spyOnSdk();
        // Only write permission is granted at first: onCreate registers the receiver but starts no
        // check.
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        LWD.onCreate();
        assertEquals(1, updateReceivers());
        assertTrue(checks.isEmpty());
        LWD.onStart();
        LWD.onResume();
        LWD.onPause();
        LWD.onStop();
        LWD.onDestroy();
        // onDestroy unregisters the receiver that onCreate registered.
        assertEquals(0, updateReceivers());
        // Each lifecycle call reaches the SDK exactly once, in the order it was made.
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), sdk);
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        LWD.onCreate();
        // With read permission granted as well, onCreate now starts one check.
        assertEquals(1, checks.size());
    }

    @Test
    public void bannersReportReadyShowAndClickAndClose() throws Exception {
        try (Printed out = new Printed()) {
            // Arguments are ad id, switch, param and one more string.
            LWD.LInitBanner("901", "o_limit2", "2", "3");
            LWD.LInitNativeBanner("902", "o_limit2", "2", "4");
            awaitSwitches();
            showClickClose(LWD::LShowBanner, "mBanner", LWD::LCloseBanner);
            showClickClose(LWD::LShowNativeBanner, "mNativeBanner", LWD::LCloseNativeBanner);
            // The native banner, param 4, also reports onShowMsg:4_1 before its ready, show and
            // click; closing adds nothing.
            assertEquals(calls("onAdReady:", "onAdShow:", "onAdClick:", "onShowMsg:4_1", "onAdReady:", "onAdShow:", "onAdClick:"),
                    script(out, "[laya] RunJS "));
        }
    }

    /** Params "03" to "06": interstitials echo the parsed int ("3"), videos the string as given ("05"). */
    @Test
    public void interstitialsAndVideosReportEachStepAndHideAtTheLimit() throws Exception {
        String[][] kinds = {{"InterstitialAd", "isInterstitialAdHide"}, {"NativeInterstitialAd", "isNativeInterstitialAdHide"},
                {"Reward", "isRewardHide"}, {"FullScreenVideo", "isFullScreenHide"}};
        for (int k = 0; k < kinds.length; k++) {
            String[] kind = kinds[k];
            // p runs from 3 to 6; for k = 2 the ad id is "902" and the param "05".
            int p = 3 + k;
            try (Printed out = new Printed()) {
                call(LWD.class, "LInit" + kind[0], "90" + k, "o_limit2", "0" + p, "1");
                idle();
                awaitSwitches();
                // The last argument is true only for the two interstitial kinds.
                threeShows(() -> call(LWD.class, "LShow" + kind[0], "0" + p), () -> (Boolean) call(LWD.class, kind[1], "0" + p), k < 2);
                assertEquals(kind[0], threeShowsCalls(k < 2 ? "" + p : "0" + p, p), script(out, "[laya] RunJS "));
            }
        }
    }

    @Test
    public void interstitials2ShowEachParamOfOneAdUnit() throws Exception {
        // One ad unit, two params: p (o_limit2) plays through, p + 1 (unknown switch) is a free grant.
        for (int p = 3; p < 6; p += 2) {
            // p = 3 gives the plain kind and p = 5 the Native one; the free param is the next
            // number, 4 or 6.
            String kind = p == 3 ? "" : "Native", adId = "903" + kind, shown = "" + p, free = "" + (p + 1);
            try (Printed out = new Printed()) {
                call(LWD.class, "LInit" + kind + "InterstitialAd2", adId, "o_limit2", shown, "1");
                call(LWD.class, "LInit" + kind + "InterstitialAd2", adId, "o_unknown", free, "1");
                // Marks the end of the params for that ad unit, after which the switches are read.
                call(LWD.class, "init" + kind + "InterstitialAd2_Over", adId);
                idle();
                awaitSwitches();
                threeShows(() -> call(LWD.class, "LShow" + kind + "InterstitialAd2", adId, shown),
                        () -> (Boolean) call(LWD.class, "is" + kind + "InterstitialAdHide2", adId, shown), true);
                call(LWD.class, "LShow" + kind + "InterstitialAd2", adId, free);
                List<String> expected = threeShowsCalls(shown, p);
                // The free param's show adds only an onAdClick.
                expected.addAll(calls("onAdClick:" + free));
                assertEquals(kind, expected, script(out, "[laya] RunJS "));
            }
        }
    }

    @Test
    public void callbacksArriveAsOneEscapedStringLiteral() {
        try (Printed out = new Printed()) {
            // Backslash, quote, newline and carriage return must all arrive escaped inside one
            // string literal, and a null message must still make a call.
            LWD.sendLayaCallBack("onAdFailed", "a\\b\"c\nd\re");
            LWD.sendLayaCallBack("onAdFailed", null);
            // An empty ad id still leads to a callback, which the drain below lets through.
            LWD.LInitReward("", "o_limit2", "3", "1");
            idle();
            assertEquals(escapedCalls(), script(out, "[laya] RunJS "));
        }
    }

    @Test
    public void nonNumericStringsThrowBeforeAnythingIsPosted() throws Exception {
        try (Printed out = new Printed()) {
            LWD.LInitPay();
            // LPay's "9.9" and LInitReward's "x" are not integers; the parse fails on the calling
            // thread before anything is posted.
            assertTrue(onScriptThread(() -> LWD.LPay("p1", "k", "9.9", "42")) instanceof NumberFormatException);
            assertTrue(onScriptThread(() -> LWD.LInitReward("905", "o_limit2", "x", "1")) instanceof NumberFormatException);
            idle();
            assertEquals(List.of(), script(out, "[laya] RunJS "));
        }
    }

    @Test
    public void payAnswersPayFailedWithTheCode() {
        try (Printed out = new Printed()) {
            LWD.LInitPay();
            // The last argument, 42, comes back as the payFailed code.
            LWD.LPay("p1", "k", "6", "42");
            assertEquals(calls("payFailed:42"), script(out, "[laya] RunJS "));
        }
    }

    @Test
    public void quitGameFinishesTheActivity() {
        LWD.LQuitGame();
        assertTrue(LWD.mActivity.isFinishing());
    }

    @Test
    public void getChannelReturnsTheManifestChannel() {
        assertEquals("wd_test", LWD.LGetChannel());
    }

    @Test
    public void jump2MarketOpensTheMarketPage() {
        LWD.LJump2Market();
        assertMarketStarted();
    }

    @Test
    public void showSplashAdStartsTheSplashByHand() {
        LWD.LShowSplashAd();
        assertSplashByHand();
    }

    @Test
    public void tdEventSendsOneEventWithThePairs() {
        // The second call's text holds no key:value pairs; only one event is expected in all.
        LWD.LTdEvent("lv", "level:3_mode:hard");
        LWD.LTdEvent("lv", "no pairs");
        assertOneEventWithThePairs();
    }

    /** The Laya script calls from its own thread: what the call threw there, or null. */
    private static Throwable onScriptThread(Runnable call) throws InterruptedException {
        try {
            // get() waits for the call to finish; a throw inside it arrives wrapped in
            // ExecutionException, and its cause is returned.
            Executors.newSingleThreadExecutor().submit(call).get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }
}
