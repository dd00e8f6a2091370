/*
 * Static hub through which native code reaches the Unity game: each per-event method forwards a
 * single text message through the listener that the host activity registered. Ad callbacks look up
 * the id last stored with setAdId for their ad kind, send it, and pass the same text to Statistics
 * for show, click and fail counts. Pay and gift-code callbacks send their value directly. Until a
 * listener is set, messages are only logged.
 */
package com.calretro.listener;

import com.beldevia.natives.Statistics;
import com.calretro.config.ADType;
import com.calretro.log.LogUtils;

import java.util.EnumMap;
import java.util.Map;

import static com.calretro.config.ADType.BANNER_AD;
import static com.calretro.config.ADType.INSERT_AD;
import static com.calretro.config.ADType.VIDEO_AD;

/**
 * Static bridge to the game. Each callback sends one message to GAME_OBJECT, to the method named
 * after the callback: the ad id for ad events, the result otherwise. Ad shows, clicks and failures
 * are also counted in Statistics.
 */
public class NativeCallBack {

    /**
     * Every message targets this one game object; only the method name and the message text vary.
     */
    private static final String GAME_OBJECT = "RsgSdkCallBack";

    private static SendMessageToUnityListener mListener;
    /**
     * Holds one id per ad kind, overwritten on each setAdId, so callbacks for any ad of a kind
     * report the newest id stored for it.
     */
    private static final Map<ADType, Integer> mAdIds = new EnumMap<>(ADType.class);

    public static void setSendMsgToUnityListener(SendMessageToUnityListener listener) {
        // A later call replaces the listener, and a null listener makes sends log only.
        mListener = listener;
    }

    public static void setAdId(int adId, ADType type) {
        mAdIds.put(type, adId);
    }

    public static void unityInitSuccess() {
        // Without a listener the signal is dropped, not queued.
        if (mListener != null) {
            mListener.unityInitSuccess();
        }
    }

    private static void send(String methodName, String message) {
        // The log comes before the null check, so messages sent before a listener is registered
        // still appear in the debug log.
        LogUtils.d("to game: " + methodName + "(" + message + ")");
        if (mListener != null) {
            mListener.sendMessageToUnity(GAME_OBJECT, methodName, message);
        }
    }

    /**
     * Sends the ad id last recorded for this kind and returns it for the count.
     */
    private static String ad(ADType type, String methodName, String detail) {
        // If setAdId was never called for this kind, get returns null and the sent and counted
        // text is the string "null".
        String adId = String.valueOf(mAdIds.get(type));
        // The detail goes only to the error log; the game receives the ad id alone.
        if (detail != null) {
            LogUtils.e(methodName + ":" + detail);
        }
        send(methodName, adId);
        return adId;
    }

    public static void onBannerAdReady() {
        ad(BANNER_AD, "onBannerAdReady", null);
    }

    /**
     * For each kind, show, click and fail events are counted in Statistics, while ready and close
     * events are only sent to the game.
     */
    public static void onBannerAdShow() {
        Statistics.onAdShowCount(ad(BANNER_AD, "onBannerAdShow", null));
    }

    public static void onBannerAdClick() {
        Statistics.onAdClickCount(ad(BANNER_AD, "onBannerAdClick", null));
    }

    public static void onBannerAdClose() {
        ad(BANNER_AD, "onBannerAdClose", null);
    }

    public static void onBannerAdFailed(String msg) {
        Statistics.onAdFailCount(ad(BANNER_AD, "onBannerAdFailed", msg));
    }

    public static void onInsertAdReady() {
        ad(INSERT_AD, "onInsertAdReady", null);
    }

    public static void onInsertAdShow(String msg) {
        Statistics.onAdShowCount(ad(INSERT_AD, "onInsertAdShow", msg));
    }

    public static void onInsertAdClick() {
        Statistics.onAdClickCount(ad(INSERT_AD, "onInsertAdClick", null));
    }

    public static void onInsertAdClose() {
        ad(INSERT_AD, "onInsertAdClose", null);
    }

    public static void onInsertAdFailed(String msg) {
        Statistics.onAdFailCount(ad(INSERT_AD, "onInsertAdFailed", msg));
    }

    /**
     * For video, playback start is what counts as the show; completion and close are not counted.
     */
    public static void onVideoAdPlayStart() {
        Statistics.onAdShowCount(ad(VIDEO_AD, "onVideoAdPlayStart", null));
    }

    public static void onVideoAdPlayComplete(String msg) {
        ad(VIDEO_AD, "onVideoAdPlayComplete", msg);
    }

    public static void onVideoAdClick() {
        Statistics.onAdClickCount(ad(VIDEO_AD, "onVideoAdClick", null));
    }

    public static void onVideoAdClose(String msg) {
        ad(VIDEO_AD, "onVideoAdClose", msg);
    }

    public static void onVideoAdFailed(String msg) {
        Statistics.onAdFailCount(ad(VIDEO_AD, "onVideoAdFailed", msg));
    }

    /**
     * Pay results carry the row's pay id, not its order id.
     */
    public static void onPaySuccess(int payId) {
        send("onPaySuccess", String.valueOf(payId));
    }

    public static void onPayCancel(int payId) {
        send("onPayCancel", String.valueOf(payId));
    }

    public static void onPayFailed(int payId) {
        send("onPayFailed", String.valueOf(payId));
    }

    /**
     * The gift server's reply body reaches the game unchanged, for example gold*100 in the tests.
     */
    public static void onRewardCodeSuccess(String reward) {
        send("onRewardCodeSuccess", reward);
    }

    /**
     * The reason is an exception's message text, which is "null" when that exception had no
     * message.
     */
    public static void onRewardCodeFailed(String reason) {
        send("onRewardCodeFailed", reason);
    }
}
