/*
 * Exercises the game's calls through RsgSdk on a created MainActivity with a local HTTP server,
 * checking results by reading back Robolectric's captured log lines. Tag Unity holds messages to
 * the game, TalkingData holds analytics and RsgSdk holds this layer's own log. setUp starts the
 * server, creates the activity and runs rsgSdkInit. tearDown stops the server, resets the Xiaomi
 * pay result to PAY_CANCEL and removes leftover windows, so state does not carry between tests.
 * The static helpers are shared with the other two test classes.
 */
package com.beldevia.natives;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.beldevia.bscs.MainActivity;
import com.calretro.agent.AgentAdSdk;
import com.calretro.agent.AgentBase;
import com.calretro.config.AssetReader;
import com.calretro.utils.Utility;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The game's calls into Java on a MainActivity, with the local gift-code and location server. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Kept so a test can drive the activity's lifecycle further, for example destroy it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private HttpServer server;

    /** One line a call: what reached the game (tag "Unity") or a stand-in SDK. */
    static List<String> logs(String tag) {
        // Only the message text is kept, in log order, so tests match whole lines.
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> lines.add(item.msg));
        return lines;
    }

    /**
     * True when every given call, prefixed with the game object's name, appears among the Unity
     * lines; containsAll ignores order and repeats.
     */
    static boolean sent(String... calls) {
        List<String> expected = new ArrayList<>();
        for (String call : calls) {
            expected.add("RsgSdkCallBack." + call);
        }
        return logs("Unity").containsAll(expected);
    }

    /**
     * Analytics lines are matched exactly as written, with no prefix added.
     */
    static boolean analytics(String... calls) {
        return logs("TalkingData").containsAll(List.of(calls));
    }

    /** Runs the main looper until the condition holds: for answers from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries at most 250 rounds of idle plus a 20 ms sleep, about five seconds in all, after
        // which the assert fails the test if the condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idle() {
        // Runs only the tasks already due on the main looper; the clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The windows that the banner goes to. */
    private static List<View> windows() {
        // Reads the windows through Robolectric's window-manager shadow; the banner lives in a
        // window of its own, the first in this list.
        return ((ShadowWindowManagerImpl) Shadow.extract(AgentBase.mActivity.getWindowManager())).getViews();
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        // Only create runs, not start or resume, so tests see the state right after onCreate plus
        // rsgSdkInit.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        RsgSdk.rsgSdkInit(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // A pay result set by one test would otherwise carry into the next; the pay test relies on
        // PAY_CANCEL until it sets another.
        MiCommplatform.setPayResultForTest(MiErrorCode.PAY_CANCEL);
        // As the system does for a finished activity's windows.
        new ArrayList<>(windows()).forEach(activity.getWindowManager()::removeView);
    }

    @Test
    public void initHidesSplashAndPreloadsVideo() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first content child is the player view, and with the splash removed it has no
        // children left.
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        // Besides removing the splash, init must have logged the video SDK start and a loaded ad.
        assertTrue(logs("RsgSdk").containsAll(List.of("HideSplash run", "initVideoSdk", "onAdLoaded:1")));
    }

    @Test
    public void bannerShowsWithItsAdIdUntilClosed() {
        ViewGroup banner = (ViewGroup) windows().get(0);
        // The banner window already exists after init but stays hidden until a show call.
        assertEquals(View.GONE, banner.getVisibility());
        RsgSdk.showBannerAd(7);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Clicking the ad view reports a click and then a close, after which the window is hidden
        // again.
        banner.getChildAt(0).performClick();
        assertTrue(sent("onBannerAdShow(7)", "onBannerAdClick(7)", "onBannerAdClose(7)"));
        assertTrue(analytics("onEvent xiaomi_ad {ad_7=show}", "onEvent xiaomi_ad {ad_7=click}"));
        assertEquals(View.GONE, banner.getVisibility());

        // After closeBannerAd the window holds no ad view, and the next show, id 3, is reported as
        // failed both to the game and as a fail count.
        RsgSdk.showBannerAd(2);
        AgentAdSdk.getInstance().closeBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());
        RsgSdk.showBannerAd(3);
        assertTrue(sent("onBannerAdFailed(3)") && analytics("onEvent xiaomi_ad {ad_3=fail}"));
    }

    @Test
    public void insertAdShowsOncePerInterval() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        RsgSdk.showInsertAd(3);
        // The interstitial is the last view added to the decor, and clicking it yields a click and
        // then a close.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertTrue(sent("onInsertAdShow(3)", "onInsertAdReady(3)", "onInsertAdClick(3)", "onInsertAdClose(3)"));
        assertTrue(analytics("onEvent xiaomi_ad {ad_3=show}", "onEvent xiaomi_ad {ad_3=click}"));
        // A second request within INSERT_AD_INTERVAL_MS is refused, so id 4 never shows.
        RsgSdk.showInsertAd(4);
        assertFalse(sent("onInsertAdShow(4)"));
    }

    @Test
    public void insertAdIntervalRule() {
        assertTrue(Utility.isShowInsertAdTime(activity));
        assertFalse(Utility.isShowInsertAdTime(activity));
        // Storing a time exactly one interval back makes now minus stored equal to the interval,
        // which is not less than it, so the request is allowed again.
        activity.getSharedPreferences("rsg_sdk", Context.MODE_PRIVATE).edit()
                .putLong("insert_ad_time", System.currentTimeMillis() - Utility.INSERT_AD_INTERVAL_MS).apply();
        assertTrue(Utility.isShowInsertAdTime(activity));
    }

    @Test
    public void videoPlaysThenReloadsAndDestroyReleasesIt() {
        RsgSdk.showVideoAd(5);
        // One show call plays the video through start, complete and close, and only the start is
        // counted as a show.
        assertTrue(sent("onVideoAdPlayStart(5)", "onVideoAdPlayComplete(5)", "onVideoAdClose(5)"));
        assertTrue(analytics("onEvent xiaomi_ad {ad_5=show}"));
        // idle lets queued main-looper work run before the next video is requested.
        idle();
        RsgSdk.showVideoAd(6);
        assertTrue(sent("onVideoAdPlayStart(6)"));
        idle();
        // After destroy, the next show of 9 sends no start, while the one after it does.
        controller.destroy();
        RsgSdk.showVideoAd(9);
        assertFalse(sent("onVideoAdPlayStart(9)"));
        RsgSdk.showVideoAd(9);
        assertTrue(sent("onVideoAdPlayStart(9)"));
    }

    /** The order id of the last charge request that ends with this good, amount and currency. */
    private static String order(String charge) {
        String order = null;
        for (String line : logs("TalkingData")) {
            // Keeps the last match, so when one good has several requests it returns the newest
            // order id, the second word of the line.
            order = line.startsWith("onChargeRequest ") && line.endsWith(charge) ? line.split(" ")[1] : order;
        }
        // The charge text doubles as the assert message, naming what was not found.
        assertNotNull(charge, order);
        return order;
    }

    @Test
    public void payChargesNewOrderAndReportsResult() {
        RsgSdk.payMoney(2);
        // Row 2 costs 1990 fen, logged as 19.9 CNY with 200.0 virtual currency.
        String first = order("200金币-gold_200 19.9 CNY 200.0 xiaomi");
        // The pay result is delivered through the main looper, so idle must run before it can be
        // checked.
        idle();
        assertTrue(sent("onPayCancel(2)") && analytics("onEvent xiaomi_Pay {pay_2=cancel}"));
        RsgSdk.payMoney(2);
        // A new request for the same good must get a fresh order id.
        assertNotEquals(first, order("200金币-gold_200 19.9 CNY 200.0 xiaomi"));

        // Row 1 is logged as 6.0 CNY for 60.0 gold, and a success must report the same order id
        // that its charge request logged.
        MiCommplatform.setPayResultForTest(MiErrorCode.SUCCESS);
        RsgSdk.payMoney(1);
        idle();
        assertTrue(sent("onPaySuccess(1)") && analytics("onChargeSuccess " + order("gold_60 6.0 CNY 60.0 xiaomi"),
                "onEvent xiaomi_Pay {pay_1=success}"));

        MiCommplatform.setPayResultForTest(MiErrorCode.PAY_FAILURE);
        RsgSdk.payMoney(3);
        idle();
        // Any code other than success or cancel is reported as an error, with the code's text as
        // the reason.
        assertTrue(sent("onPayFailed(3)") && analytics("onEvent xiaomi_Pay {pay_3=fail_2}"));
    }

    @Test
    public void payTableMapsRowsByPayId() {
        Map<Integer, MTPayData> table = AssetReader.jsonToMap(AssetReader.getJson(activity, "metoodata.dat"));
        // The asset holds three rows, and pay_order_id is null because only a pay request sets it.
        assertEquals(3, table.size());
        assertEquals("MTPayData{pay_id=2, good_id=gold_200, good_name=200金币, price=1990, virtual_currency=200.0, "
                + "pay_type=xiaomi, pay_order_id=null}", table.get(2).toString());
    }

    @Test
    public void giftCodeRedeemsOncePerPlayer() throws Exception {
        // Redemption is per player and per code: a repeat by u1 is refused, an unknown code is
        // refused too, and another player can still redeem.
        RsgSdk.onRewardCode("u1", "WELCOME2026");
        waitFor(() -> sent("onRewardCodeSuccess(gold*100)"));
        RsgSdk.onRewardCode("u1", "WELCOME2026");
        waitFor(() -> sent("onRewardCodeFailed(already redeemed)"));
        RsgSdk.onRewardCode("u1", "NOSUCHCODE");
        waitFor(() -> sent("onRewardCodeFailed(unknown code)"));
        // Clearing the log makes the last wait see only u2's success, not u1's earlier one.
        ShadowLog.clear();
        RsgSdk.onRewardCode("u2", "WELCOME2026");
        waitFor(() -> sent("onRewardCodeSuccess(gold*100)"));
    }

    @Test
    public void giftCodeWithServerDownTellsGame() throws Exception {
        // With the server stopped the GET throws, and its message, whatever it is, reaches the
        // game as a failure.
        server.stop(0);
        RsgSdk.onRewardCode("u1", "WELCOME2026");
        waitFor(() -> logs("Unity").stream().anyMatch(m -> m.startsWith("RsgSdkCallBack.onRewardCodeFailed(")));
    }

    @Test
    public void cityInfoFromLocationService() throws Exception {
        // The location answer is posted from a worker thread, so waitFor has to run the main
        // looper before the city is set.
        AgentBase.getInstance().getCityInfo();
        waitFor(() -> "北京".equals(AgentBase.mCity));
        assertEquals("11", AgentBase.mProvinceId);
    }

    @Test
    public void backPressedExitsThroughSdk() {
        // The exit listener must receive EXIT, finish the activity and kill the process;
        // Robolectric records the kill instead of ending the JVM.
        RsgSdk.onBackPressed();
        idle();
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void statisticsReachAnalytics() {
        // Calls each Statistics entry once and checks the exact line it produces, for example a
        // charge amount of 60 printed as 60.0.
        Statistics.onChargeRequest("o1", "gold", 6.0, "CNY", 60, "xiaomi");
        Statistics.onChargeSuccess("o1");
        Statistics.onReward(5, "login");
        Statistics.onPurchase("sword", 2, 30);
        Statistics.onUse("potion", 1);
        Statistics.onBegin("m1");
        Statistics.onCompleted("m1");
        Statistics.onFailed("m2", "timeout");
        Statistics.onEvent("level", Map.of("n", 3));
        Statistics.onAdShowCount("4");
        Statistics.onAdClickCount("4");
        Statistics.onAdFailCount("4");
        // Pay outcomes appear as success, cancel, and fail_ followed by the reason, as in
        // pay_5=fail_timeout.
        Statistics.onPaySuccess(5);
        Statistics.onPayCancel(5);
        Statistics.onPayError(5, "timeout");
        Statistics.onPause(activity);
        Statistics.onResume(activity);
        // The device id must be the same across calls, and it is also the one set as the anonymous
        // account.
        String deviceId = Statistics.getTDDeviceId(activity);
        assertEquals(deviceId, Statistics.getTDDeviceId(activity));
        assertTrue(analytics("onChargeRequest o1 gold 6.0 CNY 60.0 xiaomi", "onChargeSuccess o1", "onReward 5.0 login",
                "onPurchase sword 2 30.0", "onUse potion 1", "onBegin m1", "onCompleted m1", "onFailed m2 timeout",
                "onEvent level {n=3}", "onEvent xiaomi_ad {ad_4=show}", "onEvent xiaomi_ad {ad_4=click}",
                "onEvent xiaomi_ad {ad_4=fail}", "onEvent xiaomi_Pay {pay_5=success}", "onEvent xiaomi_Pay {pay_5=cancel}",
                "onEvent xiaomi_Pay {pay_5=fail_timeout}", "onPause MainActivity", "onResume MainActivity",
                "setAccount " + deviceId, "setAccountType ANONYMOUS"));
    }
}
