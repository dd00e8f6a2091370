/*
 * Static bridge that takes calls with plain parameters and forwards them to the agent singletons
 * for payment, ads, app exit and gift codes. rsgSdkInit must run first. It stores the activity
 * that onBackPressed and onRewardCode use to reach the UI thread, signals that Unity is ready and
 * initializes the ad SDK.
 */
package com.beldevia.natives;

import android.app.Activity;

import com.calretro.agent.AgentAdSdk;
import com.calretro.agent.AgentBase;
import com.calretro.agent.GameInterface;
import com.calretro.listener.NativeCallBack;

public class RsgSdk {

    private static Activity mActivity;

    public static void rsgSdkInit(Object activity) {
        // The activity arrives as Object and is cast, so any other type fails here with
        // ClassCastException.
        mActivity = (Activity) activity;
        NativeCallBack.unityInitSuccess();
        AgentAdSdk.getInstance().initAdSdk();
    }

    public static void payMoney(int payId) {
        doPayNormol(payId);
    }

    private static void doPayNormol(int payId) {
        AgentBase.getInstance().requestPay(payId);
    }

    /**
     * Exit and gift-code checks are posted to the UI thread of the stored activity.
     */
    public static void onBackPressed() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AgentBase.getInstance().exitApp();
            }
        });
    }

    public static void onRewardCode(final String uid, final String data) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameInterface.getInstance().checkGiftCode(mActivity,uid,data);
            }
        });
    }

    public static void showInsertAd(int adId) {
        GameInterface.getInstance().showInsertAd(adId);
    }

    public static void showVideoAd(int adId) {
        GameInterface.getInstance().showVideoAd(adId);
    }

    public static void showBannerAd(int adId) {
        GameInterface.getInstance().showBannerAd(adId);
    }


    public static void repairPay() {

    }


}
