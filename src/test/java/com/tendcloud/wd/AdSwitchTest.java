/*
 * Drives WdManager's interstitial, reward, banner and full-screen video entry points against the
 * test backend and checks, through the events one or more Recorders collect, how each open id's
 * switch shapes what is shown. Each test gets a started backend and a new Robolectric activity
 * from setUp, inits ads for an open id, waits for the switch requests with awaitSwitches and idles
 * so posted callbacks land before any show. The shared events list is the only state between the
 * Recorders and the assertions, which read its counts, its last element or all of it.
 */
package com.tendcloud.wd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.tendcloud.wd.ad.AdWrapper;
import com.tendcloud.wd.listener.WBannerListener;
import com.tendcloud.wd.listener.WInterstitial2AdListener;
import com.tendcloud.wd.listener.WInterstitialAdListener;
import com.tendcloud.wd.listener.WRewardListener;
import com.tendcloud.wd.toutiao.InterstitialManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A game in Java shows interstitials and rewards as the backend's ad switches allow. */
@RunWith(RobolectricTestRunner.class)
public class AdSwitchTest {
    /**
     * Every Recorder of the current test appends here in arrival order; assertions count, read the
     * tail or compare the whole list, so an extra callback changes the outcome.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** Records every callback as text, e.g. "show 1", "click true 1", "msg false 1 3". */
    private class Recorder implements WInterstitialAdListener, WRewardListener, WBannerListener, WInterstitial2AdListener {
        public void onAdReady() {
            events.add("ready");
        }

        /**
         * Counted by the tests as the number of shows that actually played for that param.
         */
        public void onAdShow(int p) {
            events.add("show " + p);
        }

        public void onAdFailed(String msg) {
            events.add("failed " + msg);
        }

        public void onAdClick(boolean b, int p) {
            events.add("click " + b + " " + p);
        }

        public void onAdClose() {
            events.add("close");
        }

        /**
         * ok, param and msg are joined in that order, so the limit reached on param 1 reads "msg
         * false 1 3".
         */
        public void onShowMsg(boolean ok, int p, String msg) {
            events.add("msg " + ok + " " + p + " " + msg);
        }

        public void onAdShow() {
            events.add("show");
        }

        public void onAdClick(boolean b) {
            events.add("click " + b);
        }

        /**
         * This and the no-argument onAdReady both record plain "ready", so the text does not tell
         * which listener fired; the same holds for the int-taking onAdFailed and onAdClose below.
         */
        public void onAdReady(int p) {
            events.add("ready");
        }

        public void onAdFailed(int p, String msg) {
            events.add("failed " + msg);
        }

        public void onAdClose(int p) {
            events.add("close");
        }
    }

    /**
     * Runs before each test, so ads are always inited against a freshly set-up activity.
     */
    @Before
    public void setUp() {
        TestSupport.startBackend();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits for the switch request and idles before returning, so the ready callback and the
     * switch values are in place before the first show.
     */
    private void initInterstitial(String openId, int param) throws InterruptedException {
        WdManager.$().initInterstitialAd(activity, "945000001", openId, param, 1, new Recorder());
        TestSupport.awaitSwitches();
        TestSupport.idle();
    }

    /**
     * o_limit2 opens the switch with a limit of 2: two shows, each dismissed through the latest
     * dialog, give two "show 1", after which the ad reports hidden.
     */
    @Test
    public void openSwitchShowsUpToItsLimitThenReportsThree() throws InterruptedException {
        initInterstitial("o_limit2", 1);
        for (int i = 0; i < 2; i++) {
            assertFalse(WdManager.$().isInterstitialAdHide(1));
            WdManager.$().showInterstitialAd(1);
            TestSupport.idle();
            // Dismissing closes the shown ad so the next iteration can show again.
            ShadowDialog.getLatestDialog().dismiss();
            TestSupport.idle();
        }
        assertEquals(2, Collections.frequency(events, "show 1"));
        assertTrue(WdManager.$().isInterstitialAdHide(1));

        // A third show past the limit plays nothing and reports onShowMsg with false and code 3 as
        // the last event.
        WdManager.$().showInterstitialAd(1);
        TestSupport.idle();
        assertEquals("msg false 1 3", events.get(events.size() - 1));
        assertEquals(2, Collections.frequency(events, "show 1"));
    }

    /**
     * o_unknown leaves the bean's defaults: of four shows, three are granted straight away as
     * "click true 2" with no "show 2", and the fourth reports code 3 and leaves the reward hidden.
     */
    @Test
    public void unknownSwitchGrantsThreeADayThenReportsThree() throws InterruptedException {
        WdManager.$().initReward(activity, "945000002", "o_unknown", 2, 1, new Recorder());
        TestSupport.awaitSwitches();
        TestSupport.idle();
        for (int i = 0; i < 4; i++) {
            WdManager.$().showReward(2);
            TestSupport.idle();
        }
        assertEquals(3, Collections.frequency(events, "click true 2"));
        assertEquals("msg false 2 3", events.get(events.size() - 1));
        assertFalse(events.contains("show 2"));
        assertTrue(WdManager.$().isRewardHide(2));
    }

    /**
     * With a show rate of 0, five shows add no event after the init's ready and never bring the ad
     * to its hidden state.
     */
    @Test
    public void showRateZeroShowsAndCountsNothing() throws InterruptedException {
        initInterstitial("o_rate0", 3);
        for (int i = 0; i < 5; i++) {
            WdManager.$().showInterstitialAd(3);
            TestSupport.idle();
        }
        assertEquals(Collections.singletonList("ready"), events);
        assertFalse(WdManager.$().isInterstitialAdHide(3));
    }

    /**
     * Inits all six kinds on one Recorder, then clears each wrapper's mActivity reference so every
     * show meets a missing activity.
     */
    @Test
    public void aCollectedActivityFailsEachShowInsteadOfCrashing() throws InterruptedException {
        Recorder recorder = new Recorder();
        WdManager.$().initBanner(activity, "945000001", "o_limit2", 0, 5, recorder);
        WdManager.$().initNativeBanner(activity, "945000001", "o_limit2", 0, 6, recorder);
        WdManager.$().initInterstitialAd(activity, "945000001", "o_limit2", 1, 1, recorder);
        WdManager.$().initInterstitialAd2(activity, "945000001", "o_limit2", 2, 1);
        WdManager.$().initInterstitialAd2_Over("945000001", recorder);
        WdManager.$().initReward(activity, "945000002", "o_limit2", 3, 1, recorder);
        WdManager.$().initFullScreenVideo(activity, "945000003", "o_limit2", 4, 1, recorder);
        TestSupport.awaitSwitches();
        TestSupport.idle();
        for (AdWrapper<?> wrapper : TestSupport.wrappers()) {
            wrapper.mActivity.clear();
        }
        // Drops the inits' events so only the six show results are counted.
        events.clear();

        WdManager.$().showBanner();
        WdManager.$().showNativeBanner();
        WdManager.$().showInterstitialAd(1);
        WdManager.$().showInterstitialAd2("945000001", 2);
        WdManager.$().showReward(3);
        WdManager.$().showFullScreenVideo(4);
        // One failure event per show call, each with the activity-missing message prefix, and no
        // exception escapes.
        assertEquals(6, events.size());
        for (String event : events) {
            assertTrue(event, event.startsWith("failed activity对象为空"));
        }
    }

    /**
     * Empty ad ids make each first load fail with the -1 error; once the wrappers hold a usable
     * id, later shows must load again and reach a show for params 1, 3 and 4.
     */
    @Test
    public void aShowAfterAFailedFirstLoadLoadsAgain() throws InterruptedException {
        WdManager.$().initInterstitialAd(activity, "", "o_limit2", 1, 1, new Recorder());
        WdManager.$().initReward(activity, "", "o_limit2", 3, 1, new Recorder());
        WdManager.$().initFullScreenVideo(activity, "", "o_limit2", 4, 1, new Recorder());
        TestSupport.awaitSwitches();
        TestSupport.idle();
        assertEquals(3, Collections.frequency(events, "failed ---onError, code:-1, Msg: code id is empty"));
        // The network answers again.
        for (AdWrapper<?> wrapper : TestSupport.wrappers()) {
            wrapper.mAdId = "945000001";
            // InterstitialManager also gets a new adSlot carrying the same code id, next to its
            // mAdId.
            if (wrapper instanceof InterstitialManager) {
                ((InterstitialManager) wrapper).adSlot = new AdSlot.Builder().setCodeId("945000001").build();
            }
        }
        events.clear();

        // Two rounds, checked with containsAll, so a show from either round satisfies the
        // assertion.
        for (int i = 0; i < 2; i++) {
            WdManager.$().showInterstitialAd(1);
            WdManager.$().showReward(3);
            WdManager.$().showFullScreenVideo(4);
            TestSupport.idle();
        }
        assertTrue(events.toString(), events.containsAll(Arrays.asList("show 1", "show 3", "show 4")));
    }
}
