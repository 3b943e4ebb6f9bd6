package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.tendcloud.wd.base.BaseSdk;
import com.tendcloud.wd.toutiao.SplashAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Egret host's jobs, called as the game's script calls them: through the registered interfaces. */
@RunWith(RobolectricTestRunner.class)
public class EWDTest {
    /**
     * Marks a printed line as a call into the script; sent() drops this prefix and trims the rest,
     * so a line ending "onAdReady 7" becomes "onAdReady 7".
     */
    private static final String SENT = "[egret] callExternalInterface ";
    private final Application app = RuntimeEnvironment.getApplication();
    private TestSupport.Printed printed;
    /**
     * Number of matching lines that sent() has already handed out; JUnit builds a new instance for
     * each test, so this starts at 0 every time.
     */
    private int seen;

    @Before
    public void setUp() {
        // The backend has to be up before any activity starts, because the ad wrappers read their
        // switches from it.
        TestSupport.startBackend();
        // Opened before the activity is built, so lines printed while it starts are captured too.
        printed = new TestSupport.Printed();
    }

    @After
    public void tearDown() {
        // Puts the real System.out back and echoes everything captured, so the test's output still
        // appears.
        printed.close();
    }

    /** Never destroyed: EWD.onDestroy ends the process. */
    private EWD start() {
        // Robolectric's setup() takes the activity through create, start and resume, so the engine
        // view and the SDK are live when this returns.
        return Robolectric.buildActivity(EWD.class).setup().get();
    }

    /** The script calls one interface; then the main looper runs what it posted. */
    private void call(EWD ewd, String name, String param) {
        ewd.mNativeandroid.callFromScript(name, param);
        // Handlers post their answers to the main looper; without this drain, sent() would miss
        // them.
        TestSupport.idle();
    }

    /** What reached the script since the last look, as "name value". */
    private List<String> sent() {
        List<String> all = new ArrayList<>();
        for (String line : printed.lines()) {
            if (line.startsWith(SENT)) {
                all.add(line.substring(SENT.length()).trim());
            }
        }
        // Example: with three matching lines printed and seen at 1, this returns the last two and
        // sets seen to 3.
        List<String> fresh = new ArrayList<>(all.subList(seen, all.size()));
        seen = all.size();
        return fresh;
    }

    private static Object base() {
        // mBase is private on the WdManager singleton; TestSupport.field finds it by walking up
        // the class chain.
        return TestSupport.field(WdManager.$(), "mBase");
    }

    /** Puts a recorder in front of the SDK: each call's method name is noted, then passed on. */
    private static List<String> recordSdkCalls() throws Exception {
        List<String> calls = new ArrayList<>();
        Object real = base();
        // The proxy implements only BaseSdk and records each call as the method name, plus ":" and
        // the first argument when there is one, e.g. "onCreate:" followed by the activity's
        // toString.
        Object spy = Proxy.newProxyInstance(BaseSdk.class.getClassLoader(), new Class<?>[]{BaseSdk.class}, (p, m, a) -> {
            calls.add(m.getName() + (a != null && a.length > 0 ? ":" + a[0] : ""));
            try {
                return m.invoke(real, a);
            } catch (InvocationTargetException e) {
                // Rethrows the SDK's own exception, so callers see the same failure as without the
                // recorder.
                throw e.getCause();
            }
        });
        Field f = WdManager.class.getDeclaredField("mBase");
        f.setAccessible(true);
        // From here on, every call that goes through WdManager.$() in this test passes the
        // recorder first.
        f.set(WdManager.$(), spy);
        return calls;
    }

    @Test
    public void onCreateConfiguresTheEngineShowsItsViewAndReachesTheSdk() throws Exception {
        // The metadata is changed in the package info before the activity is built, so onCreate
        // reads these values.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("egret_show_fps", "true");
        meta.putString("egret_clear_cache", "true");
        meta.putString("egret_loading_timeout", "5000");
        // Installed before start, so the SDK's onCreate is the first call recorded.
        List<String> calls = recordSdkCalls();

        EWD ewd = start();

        assertTrue(ewd.mNativeandroid.config.showFPS);
        assertTrue(ewd.mNativeandroid.config.clearCache);
        // disableNativeRender and fpsLogTime are not set above, so these check the values EWD uses
        // when the metadata leaves them out.
        assertFalse(ewd.mNativeandroid.config.disableNativeRender);
        assertEquals(30, ewd.mNativeandroid.config.fpsLogTime);
        assertEquals(5000, ewd.mNativeandroid.config.loadingTimeout);
        assertEquals("http://game.example/index.html", TestSupport.field(ewd.mNativeandroid, "mUrl"));
        ViewGroup content = ewd.findViewById(android.R.id.content);
        // The engine's root frame layout must be the first child of the activity's content view.
        assertSame(ewd.mNativeandroid.getRootFrameLayout(), content.getChildAt(0));
        assertEquals("onCreate:" + ewd, calls.get(0));
    }

    @Test
    public void bannersLoadRenderShowClickAndCloseOrGrantInFreeMode() throws Exception {
        EWD ewd = start();
        for (String kind : new String[]{"Banner", "NativeBanner"}) {
            // The parameter is split on "-" into ad id, switch and param; after init a banner
            // answers nothing until it is shown.
            call(ewd, "EInit" + kind, "ad1-o_limit2-80");
            TestSupport.awaitSwitches();
            assertEquals(List.of(), sent());
            call(ewd, "EShow" + kind, "");
            // The wrapper sits in a field named "m" plus the kind; its container must be attached
            // straight to the window's decor view and hold one ad view.
            ViewGroup container = TestSupport.field(TestSupport.field(base(), "m" + kind), "container");
            assertSame(ewd.getWindow().getDecorView(), container.getParent());
            assertEquals(1, container.getChildCount());
            // The native banner also reports its accepted show (param -1 on the script's path).
            List<String> shown = kind.equals("Banner") ? List.of("onAdReady", "onAdShow") : List.of("onShowMsg -1_1", "onAdReady", "onAdShow");
            assertEquals(kind, shown, sent());

            // A click on the ad view itself reaches the script as onAdClick.
            container.getChildAt(0).performClick();
            assertEquals(List.of("onAdClick"), sent());
            call(ewd, "EClose" + kind, "");
            // Closing empties the container but sends nothing.
            assertEquals(0, container.getChildCount());

            // Re-initialised with the unknown switch: the show that follows answers only
            // onAdClick, the grant the test name calls free mode.
            call(ewd, "EInit" + kind, "ad2-o_unknown-80");
            TestSupport.awaitSwitches();
            call(ewd, "EShow" + kind, "");
            assertEquals(List.of("onAdClick"), sent());
        }
    }

    @Test
    public void interstitialsShowCloseReloadAndAnswerIfHidden() throws Exception {
        EWD ewd = start();
        // Each row holds the interface suffix, the name of the hide answer, and the param echoed
        // in every callback.
        String[][] kinds = {{"InterstitialAd", "hideInterstitialAdBtn", "7"}, {"NativeInterstitialAd", "hideNativeInterstitialAdBtn", "8"}};
        for (String[] k : kinds) {
            String p = k[2];
            call(ewd, "EInit" + k[0], "ad-o_limit2-" + p);
            TestSupport.awaitSwitches();
            assertEquals(List.of("onAdReady " + p), sent());
            // Before any show, the hide answer is false.
            call(ewd, "is" + k[0] + "Hide", p);
            assertEquals(List.of(k[1] + " false"), sent());
            // Two full show-and-close rounds under o_limit2; after them the hide answer turns
            // true, so the second show reaches the limit.
            for (int i = 0; i < 2; i++) {
                call(ewd, "EShow" + k[0], p);
                assertEquals(List.of("onShowMsg " + p + "_1", "onAdShow " + p), sent());
                // Dismissing the latest dialog closes the interstitial; the drain lets the close
                // and the reload reach the script.
                ShadowDialog.getLatestDialog().dismiss();
                TestSupport.idle();
                assertEquals(List.of("onAdClose " + p, "onAdReady " + p), sent());
            }
            call(ewd, "is" + k[0] + "Hide", p);
            assertEquals(List.of(k[1] + " true"), sent());
        }
    }

    @Test
    public void interstitials2ServeEachParamOnOneAdUnit() throws Exception {
        EWD ewd = start();
        // Each row holds the interface suffix, the hide answer's name, the param under o_limit2
        // and the param under o_closed.
        String[][] kinds = {{"InterstitialAd", "hideInterstitialAdBtn2", "1", "2"}, {"NativeInterstitialAd", "hideNativeInterstitialAdBtn2", "3", "4"}};
        for (String[] k : kinds) {
            String real = k[2];
            String free = k[3];
            call(ewd, "EInit" + k[0] + "2", "a2-o_limit2-" + real);
            call(ewd, "EInit" + k[0] + "2", "a2-o_closed-" + free);
            // Both params are registered on ad unit "a2" before _Over is called; only the limited
            // param then reports onAdReady.
            call(ewd, "init" + k[0] + "2_Over", "a2");
            TestSupport.awaitSwitches();
            assertEquals(List.of("onAdReady " + real), sent());

            for (int i = 0; i < 2; i++) {
                call(ewd, "EShow" + k[0] + "2", "a2-" + real);
                assertEquals(List.of("onShowMsg " + real + "_1", "onAdShow " + real), sent());
                ShadowDialog.getLatestDialog().dismiss();
                TestSupport.idle();
                assertEquals(List.of("onAdClose " + real, "onAdReady " + real), sent());
            }
            // The other param has its own switch: closed, so a show is granted.
            call(ewd, "EShow" + k[0] + "2", "a2-" + free);
            assertEquals(List.of("onAdClick " + free), sent());

            // After its two shows the limited param is hidden (true), while the closed one still
            // answers false.
            call(ewd, "is" + k[0] + "Hide2", "a2-" + real);
            call(ewd, "is" + k[0] + "Hide2", "a2-" + free);
            assertEquals(List.of(k[1] + " true", k[1] + " false"), sent());
        }
    }

    @Test
    public void videosPlayRewardCloseReloadAndAnswerIfHidden() throws Exception {
        EWD ewd = start();
        // Each row holds the interface suffix, the hide query, the name of its answer and the
        // param.
        String[][] kinds = {{"Reward", "isRewardHide", "hideRewardAdBtn", "5"},
                {"FullScreenVideo", "isFullScreenHide", "hideFullScreenAdBtn", "6"}};
        for (String[] k : kinds) {
            String p = k[3];
            call(ewd, "EInit" + k[0], "ad-o_limit2-" + p);
            TestSupport.awaitSwitches();
            assertEquals(List.of("onAdReady " + p), sent());
            call(ewd, k[1], p);
            assertEquals(List.of(k[2] + " false"), sent());
            for (int i = 0; i < 2; i++) {
                call(ewd, "EShow" + k[0], p);
                // A video's show, reward, close and reload arrive over time; two seconds of
                // main-looper time lets the whole sequence reach the script.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                assertEquals(k[0], List.of("onShowMsg " + p + "_1", "onAdShow " + p, "onAdClick " + p, "onAdClose " + p, "onAdReady " + p), sent());
            }
            call(ewd, k[1], p);
            assertEquals(List.of(k[2] + " true"), sent());
        }
    }

    @Test
    public void malformedParametersAreLoggedAndReachNoSdkCall() throws Exception {
        EWD ewd = start();
        List<String> calls = recordSdkCalls();
        // A two-part param, an empty one, and a three-part one whose last part is not a number.
        String[] params = {"a-b", "", "a-b-x"};
        // Per interface, what each of the params does: L logged by the handler's check, T parseInt throws.
        String[][] cases = {
                {"EInitBanner", "LLT"}, {"EInitNativeBanner", "LLT"}, {"EInitInterstitialAd", "LLT"},
                {"EInitNativeInterstitialAd", "LLT"}, {"EInitInterstitialAd2", "LLT"}, {"EInitNativeInterstitialAd2", "LLT"},
                {"EInitReward", "LLT"}, {"EInitFullScreenVideo", "LLT"}, {"EPay", "LLL"},
                {"EShowInterstitialAd2", "TLL"}, {"EShowNativeInterstitialAd2", "TLL"},
                {"isInterstitialAdHide2", "TLL"}, {"isNativeInterstitialAdHide2", "TLL"},
                {"EShowInterstitialAd", "TLT"}, {"EShowNativeInterstitialAd", "TLT"}, {"EShowReward", "TLT"},
                {"EShowFullScreenVideo", "TLT"}, {"isInterstitialAdHide", "TLT"}, {"isNativeInterstitialAdHide", "TLT"},
                {"isRewardHide", "TLT"}, {"isFullScreenHide", "TLT"},
                {"initInterstitialAd2_Over", "-L-"}, {"initNativeInterstitialAd2_Over", "-L-"}};
        for (String[] c : cases) {
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                String what = c[0] + " \"" + param + "\"";
                // Cleared for each call, so only that call's log lines are checked.
                ShadowLog.reset();
                if (c[1].charAt(i) == 'T') {
                    // The parse fails synchronously on the calling thread, so the exception is
                    // caught right here and not through call().
                    assertThrows(what, NumberFormatException.class, () -> ewd.mNativeandroid.callFromScript(c[0], param));
                } else if (c[1].charAt(i) == 'L') {
                    ewd.mNativeandroid.callFromScript(c[0], param);
                    // The handler's check logs under tag WdSDK a message that begins with the
                    // interface name, a space and a fixed text; a "-" in the case string skips
                    // that param.
                    assertTrue(what, ShadowLog.getLogsForTag("WdSDK").stream().anyMatch(l -> l.msg.startsWith(c[0] + " \u53c2\u6570")));
                }
            }
        }
        // Anything the calls posted runs now; then neither an SDK call nor an answer to the script
        // must have been made.
        TestSupport.idle();
        assertEquals(List.of(), calls);
        assertEquals(List.of(), sent());
    }

    @Test
    public void payFailsWithItsCodeChannelAnswersAndQuitOrBackEndTheGame() throws Exception {
        EWD ewd = start();
        call(ewd, "EInitPay", "");
        // The last "-" field is the code echoed in the payFailed answer ("param:1").
        call(ewd, "EPay", "p1-Gold-6-1");
        call(ewd, "EChannel", "");
        assertEquals(List.of("payFailed param:1", "channel wd_test"), sent());

        assertFalse(ewd.isFinishing());
        call(ewd, "EQuitGame", "");
        assertTrue(ewd.isFinishing());
        // A second activity is needed because the first is already finishing; start() never
        // destroys either one.
        EWD other = start();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void marketSplashToastAndBuglyTest() throws Exception {
        EWD ewd = start();
        call(ewd, "EJump2Market", "");
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI carries the app's package name.
        assertEquals("market://details?id=com.tendcloud.wd", market.getDataString());

        call(ewd, "EShowSplashAd", "");
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), splashIntent.getComponent().getClassName());
        // invokeByHand marks a splash started from the script and not from the launcher.
        assertTrue(splashIntent.getBooleanExtra("invokeByHand", false));
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, splashIntent).setup().get();
        TestSupport.idle();
        assertEquals(1, splash.mContainerFl.getChildCount());
        assertFalse(splash.isFinishing());
        // After five seconds of looper time the splash finishes and, because it was started by
        // hand, opens no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        call(ewd, "EShowToast", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // testBugly throws a RuntimeException, and none of these jobs sends anything to the
        // script.
        assertThrows(RuntimeException.class, ewd::testBugly);
        assertEquals(List.of(), sent());
    }
}
