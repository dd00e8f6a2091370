package com.calretro.agent;

import android.app.Activity;

import com.calretro.listener.NativeCallBack;
import com.calretro.utils.Utility;

import java.net.URLEncoder;

/**
 * Singleton behind RsgSdk's gift-code and ad calls.
 */
public class GameInterface {

    private static GameInterface mInstance;

    private String mGiftCodeUrl;

    public static GameInterface getInstance() {
        if (null == mInstance) {
            mInstance = new GameInterface();
        }

        return mInstance;
    }

    /**
     * Reads the gift-code server's address from the manifest meta-data GIFT_CODE_URL.
     */
    public void init(Activity activity) {
        mGiftCodeUrl = Utility.getMetaData(activity, "GIFT_CODE_URL");
    }

    /**
     * Asks the gift-code server, off the main thread, whether this player may redeem the code. The
     * reward, or why it was refused (an unreachable server too), goes to the game from that thread.
     */
    public void checkGiftCode(Activity activity, final String uid, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NativeCallBack.onRewardCodeSuccess(Utility.httpGet(mGiftCodeUrl + "?uid="
                            + URLEncoder.encode(uid, "UTF-8") + "&code=" + URLEncoder.encode(code, "UTF-8")));
                } catch (Exception e) {
                    NativeCallBack.onRewardCodeFailed(String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    public void showBannerAd(int adId) {
        AgentAdSdk.getInstance().showBannerAd(adId);
    }

    public void showInsertAd(int adId) {
        AgentAdSdk.getInstance().showInsertAd(adId);
    }

    public void showVideoAd(int adId) {
        AgentAdSdk.getInstance().showVideoAd(adId);
    }
}
