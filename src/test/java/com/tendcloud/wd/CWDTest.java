/*
 * Tests the Cocos host CWD the way its script bridge calls it: static methods found by name and
 * argument types through reflection, with results read back from the script lines CWD prints. Each
 * test starts the backend and clears WdManager's kept AppUpdate; most then build a CWD, init ads
 * for an open id and await the switch requests before showing. The shared helpers drive show,
 * click and close, build the expected script calls in order and check the market, splash and event
 * outcomes, and call takes the bridge class as a parameter so LWDTest can run the same scenarios
 * against its own.
 */
package com.tendcloud.wd;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.tendcloud.wd.TestSupport.awaitSwitches;
import static com.tendcloud.wd.TestSupport.field;
import static com.tendcloud.wd.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.tendcloud.wd.TestSupport.Printed;
import com.tendcloud.wd.base.BaseSdk;
import com.tendcloud.wd.toutiao.SplashAdActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The Cocos host as the engine runs it; the shared helpers below serve LWDTest too. */
@RunWith(RobolectricTestRunner.class)
public class CWDTest {

    /**
     * Clearing mAppUpdate makes each CWD built in a test create its own update check.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
        set("mAppUpdate", null);
    }

    /**
     * Update checks are captured, not run: with write storage alone onCreate registers the
     * download receiver but queues nothing, destroy unregisters it, and with read granted too the
     * next CWD queues exactly one check.
     */
    @Test
    public void onCreateRegistersTheUpdateReceiverAndChecksOnlyWithStorage() throws Exception {
        List<Runnable> checks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(checks::add);
        // The spy must be installed before CWD is built so every lifecycle call is recorded.
        List<String> sdk = spyOnSdk();
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ActivityController<CWD> cwd = Robolectric.buildActivity(CWD.class).setup();
        assertEquals(1, updateReceivers());
        assertTrue(checks.isEmpty());
        cwd.pause().stop().destroy();
        assertEquals(0, updateReceivers());
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), sdk);
        shadowOf(app()).grantPermissions(READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(CWD.class).setup();
        assertEquals(1, checks.size());
    }

    /**
     * Banner callbacks carry an empty argument; besides ready, show and click, the expected script
     * holds one onShowMsg for param 4 with code 1, and no close reaches the script.
     */
    @Test
    public void bannersReportReadyShowAndClickAndClose() throws Exception {
        start();
        try (Printed out = new Printed()) {
            c("CInitBanner", "901", "o_limit2", 2, 3);
            c("CInitNativeBanner", "902", "o_limit2", 2, 4);
            awaitSwitches();
            showClickClose(() -> c("CShowBanner"), "mBanner", () -> c("CCloseBanner"));
            showClickClose(() -> c("CShowNativeBanner"), "mNativeBanner", () -> c("CCloseNativeBanner"));
            assertEquals(calls("onAdReady:", "onAdShow:", "onAdClick:", "onShowMsg:4_1", "onAdReady:", "onAdShow:", "onAdClick:"),
                    script(out, "[cocos] evalString "));
        }
    }

    @Test
    public void interstitialsAndVideosReportEachStepAndHideAtTheLimit() throws Exception {
        start();
        // Each row pairs the show-method suffix with its hide check; param 3 + k keeps the four
        // kinds apart, and only the first two (k < 2) open a dialog to click and dismiss.
        String[][] kinds = {{"InterstitialAd", "isInterstitialAdHide"}, {"NativeInterstitialAd", "isNativeInterstitialAdHide"},
                {"Reward", "isRewardHide"}, {"FullScreenVideo", "isFullScreenHide"}};
        for (int k = 0; k < kinds.length; k++) {
            String[] kind = kinds[k];
            int p = 3 + k;
            try (Printed out = new Printed()) {
                c("CInit" + kind[0], "90" + k, "o_limit2", p, 1);
                idle();
                awaitSwitches();
                threeShows(() -> c("CShow" + kind[0], p), () -> (Boolean) c(kind[1], p), k < 2);
                // Ready and close echo the param as text, so echo is "" + p.
                assertEquals(kind[0], threeShowsCalls("" + p, p), script(out, "[cocos] evalString "));
            }
        }
    }

    @Test
    public void interstitials2ShowEachParamOfOneAdUnit() throws Exception {
        // One ad unit, two params: p (o_limit2) plays through, p + 1 (unknown switch) is a free grant.
        start();
        // p runs 3 then 5, the plain and the Native variant, each with its own ad id and a free
        // param p + 1.
        for (int p = 3; p < 6; p += 2) {
            String kind = p == 3 ? "" : "Native", adId = "903" + kind;
            int free = p + 1, shown = p;
            try (Printed out = new Printed()) {
                c("CInit" + kind + "InterstitialAd2", adId, "o_limit2", p, 1);
                c("CInit" + kind + "InterstitialAd2", adId, "o_unknown", free, 1);
                // Made once per ad unit, after both of its params are inited and before any show.
                c("init" + kind + "InterstitialAd2_Over", adId);
                idle();
                awaitSwitches();
                threeShows(() -> c("CShow" + kind + "InterstitialAd2", adId, shown),
                        () -> (Boolean) c("is" + kind + "InterstitialAdHide2", adId, shown), true);
                // The unknown-switch param sends only onAdClick, its free grant, with none of the
                // show steps.
                c("CShow" + kind + "InterstitialAd2", adId, free);
                List<String> expected = threeShowsCalls("" + p, p);
                expected.addAll(calls("onAdClick:" + free));
                assertEquals(kind, expected, script(out, "[cocos] evalString "));
            }
        }
    }

    /**
     * Backslash, quote, newline and carriage return arrive escaped and null arrives as the text
     * null, each as one quoted argument; an empty ad id's load error is sent the same way.
     */
    @Test
    public void callbacksArriveAsOneEscapedStringLiteral() throws Exception {
        start();
        try (Printed out = new Printed()) {
            CWD.sendCocosCallBack("onAdFailed", "a\\b\"c\nd\re");
            CWD.sendCocosCallBack("onAdFailed", null);
            c("CInitReward", "", "o_limit2", 3, 1);
            idle();
            assertEquals(escapedCalls(), script(out, "[cocos] evalString "));
        }
    }

    @Test
    public void payAnswersPayFailedWithTheCode() {
        start();
        try (Printed out = new Printed()) {
            c("CInitPay");
            // CPay answers at once with payFailed carrying the given code, 42 here.
            c("CPay", "p1", "k", 6, 42);
            assertEquals(calls("payFailed:42"), script(out, "[cocos] evalString "));
        }
    }

    @Test
    public void quitGameFinishesTheActivity() {
        CWD cwd = start();
        c("CQuitGame");
        assertTrue(cwd.isFinishing());
    }

    @Test
    public void getChannelReturnsTheManifestChannel() {
        // Called without start(), so no activity is needed to read the channel.
        assertEquals("wd_test", c("CGetChannel"));
    }

    @Test
    public void jump2MarketOpensTheMarketPage() {
        start();
        c("CJump2Market");
        assertMarketStarted();
    }

    @Test
    public void showSplashAdStartsTheSplashByHand() {
        start();
        c("CShowSplashAd");
        assertSplashByHand();
    }

    @Test
    public void tdEventSendsOneEventWithThePairs() {
        // level:3_mode:hard yields level=3 and mode=hard; "no pairs" must send no second event.
        c("CTdEvent", "lv", "level:3_mode:hard");
        c("CTdEvent", "lv", "no pairs");
        assertOneEventWithThePairs();
    }

    // ---- shared with LWDTest ----

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Calls a static C… method by name and argument types, as the Cocos script bridge does. */
    static Object c(String name, Object... args) {
        return call(CWD.class, name, args);
    }

    /**
     * Integer arguments map to int and all others to String, so only methods taking int and String
     * can be reached; a missing method or a thrown exception becomes an AssertionError.
     */
    static Object call(Class<?> bridge, String name, Object... args) {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] instanceof Integer ? int.class : String.class;
        }
        try {
            return bridge.getMethod(name, types).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static CWD start() {
        return Robolectric.buildActivity(CWD.class).setup().get();
    }

    /**
     * Writes a private WdManager field on its singleton by reflection.
     */
    static void set(String name, Object value) throws Exception {
        Field f = WdManager.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(WdManager.$(), value);
    }

    /** Puts a recorder in front of the SDK: the names of the calls that reach it. */
    static List<String> spyOnSdk() throws Exception {
        // The real SDK is kept and every call is forwarded to it, so behaviour is unchanged; the
        // target's own exception is unwrapped so callers see the original throwable.
        BaseSdk real = field(WdManager.$(), "mBase");
        List<String> names = new ArrayList<>();
        set("mBase", Proxy.newProxyInstance(BaseSdk.class.getClassLoader(), new Class<?>[]{BaseSdk.class}, (proxy, m, args) -> {
            names.add(m.getName());
            try {
                return m.invoke(real, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        return names;
    }

    /**
     * Counts the receivers registered for download completion, which is what the update receiver
     * listens for.
     */
    static int updateReceivers() {
        return shadowOf(app()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    /** The script calls printed with that prefix, without it. */
    static List<String> script(Printed out, String prefix) {
        // Other output in the capture is ignored; only lines with the prefix are kept.
        return out.lines().stream().filter(l -> l.startsWith(prefix)).map(l -> l.substring(prefix.length())).collect(Collectors.toList());
    }

    /** "name:arg" → name("arg"). */
    static List<String> calls(String... specs) {
        List<String> list = new ArrayList<>();
        for (String s : specs) {
            // Splits at the first colon, so "onAdFailed:---onError, code:-1, ..." keeps its later
            // colons in the argument; a spec with no colon gives -1 and substring throws.
            int colon = s.indexOf(':');
            list.add(s.substring(0, colon) + "(\"" + s.substring(colon + 1) + "\")");
        }
        return list;
    }

    static List<String> escapedCalls() {
        // The expected literals hold the escaped text: input a\b"c must appear in the script as
        // a\\b\"c.
        List<String> list = calls("onAdFailed:a\\\\b\\\"c\\nd\\re", "onAdFailed:null");
        list.addAll(calls("onAdFailed:---onError, code:-1, Msg: code id is empty"));
        return list;
    }

    /** Shows a banner (its switch o_limit2 is open), clicks its view and closes it. */
    static void showClickClose(Runnable show, String banner, Runnable close) {
        show.run();
        idle();
        // Reaches the container through the SDK's banner field (mBanner or mNativeBanner) so its
        // first child can be clicked.
        ViewGroup box = field(field(field(WdManager.$(), "mBase"), banner), "container");
        box.getChildAt(0).performClick();
        close.run();
        assertEquals(0, box.getChildCount());
    }

    /** On o_limit2 (limit 2, rate 1): two shows play through, the third is past the limit. */
    static void threeShows(Runnable show, BooleanSupplier hidden, boolean dialog) {
        for (int i = 0; i < 3; i++) {
            // Hidden must be false before the first two shows and true before the third.
            assertEquals(i == 2, hidden.getAsBoolean());
            show.run();
            idle();
            if (dialog && i < 2) {
                Dialog d = ShadowDialog.getLatestDialog();
                ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).performClick();
                d.dismiss();
            }
            // A second of main-looper time after each show lets delayed callbacks land before the
            // next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** What threeShows sends after the init's onAdReady; echo is what ready and close carry. */
    static List<String> threeShowsCalls(String echo, int p) {
        // For p = 3: onAdReady("3"), then twice onShowMsg("3_1"), onAdShow("3"), onAdClick("3"),
        // onAdClose("3"), onAdReady("3"), and last onShowMsg("3_3").
        List<String> list = calls("onAdReady:" + echo);
        for (int i = 0; i < 2; i++) {
            list.addAll(calls("onShowMsg:" + p + "_1", "onAdShow:" + p, "onAdClick:" + p, "onAdClose:" + echo, "onAdReady:" + echo));
        }
        list.addAll(calls("onShowMsg:" + p + "_3"));
        return list;
    }

    static void assertMarketStarted() {
        Intent market = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.tendcloud.wd", market.getDataString());
    }

    static void assertSplashByHand() {
        Intent splash = shadowOf(app()).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is started with the invokeByHand extra set, unlike the launcher start.
        assertTrue(splash.getBooleanExtra("invokeByHand", false));
    }

    static void assertOneEventWithThePairs() {
        // Events are seen through the TalkingDataGA log tag; only lines starting with onEvent
        // count.
        List<String> events = ShadowLog.getLogsForTag("TalkingDataGA").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("onEvent")).collect(Collectors.toList());
        assertEquals(1, events.size());
        String event = events.get(0);
        assertTrue(event, event.startsWith("onEvent lv {") && event.contains("level=3") && event.contains("mode=hard"));
    }
}
