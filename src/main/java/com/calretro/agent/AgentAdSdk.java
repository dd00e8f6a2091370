/*
 * Drives the Mimo banner, interstitial and rewarded-video ads and reports each ad event to the
 * native layer through NativeCallBack. It uses the activity stored by AgentBase.initBase, so
 * initAdSdk must run after that. initAdSdk gets the window manager, builds the hidden banner
 * window and starts loading the first video. Each show request records the ad id and type first.
 * The interstitial is shown from its load callback. A dismissed video schedules a reload through a
 * handler so the next one is ready. onDestroy releases whichever workers exist.
 */
package com.calretro.agent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.calretro.config.ADType;
import com.calretro.listener.NativeCallBack;
import com.calretro.log.LogUtils;
import com.calretro.utils.Utility;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Extends AgentBase to share its static activity; this singleton is separate from AgentBase's own.
 */
public class AgentAdSdk extends AgentBase{


    private static AgentAdSdk mInstance;
    /**
     * Held as ViewManager because only addView and removeView are used on it.
     */
    private static ViewManager mWindowManager;
    /**
     * Container the banner worker draws into; it lives in its own window, not in the activity
     * layout.
     */
    private static RelativeLayout mBannerView;

    /**
     * Created lazily on the first call; every caller then shares this instance and its worker
     * fields.
     */
    public static AgentAdSdk getInstance() {
        if (null == mInstance) {
            mInstance = new AgentAdSdk();
        }

        return mInstance;
    }

    private IAdWorker mInsertAdWorker,mBannerAdWorker;
    private IRewardVideoAdWorker mVideoAd;
    /**
     * One listener shared by every banner load; the banner window stays hidden except between a
     * stimulate-success callback and a dismissal or failure.
     */
    private MimoAdListener mBannerAdListener = new MimoAdListener() {
        @Override
        public void onAdPresent() {

        }

        @Override
        public void onAdClick() {
            NativeCallBack.onBannerAdClick();
        }

        @Override
        public void onAdDismissed() {
            mBannerView.setVisibility(View.GONE);
            NativeCallBack.onBannerAdClose();
        }

        @Override
        public void onAdFailed(String s) {
            mBannerView.setVisibility(View.GONE);
            NativeCallBack.onBannerAdFailed(s);
        }

        @Override
        public void onAdLoaded(int i) {
            NativeCallBack.onBannerAdReady();
        }

        @Override
        public void onStimulateSuccess() {
            NativeCallBack.onBannerAdShow();
            mBannerView.setVisibility(View.VISIBLE);
        }
    };


    private MimoAdListener createInsertAdListener() {
        return new MimoAdListener() {
            @Override
            public void onAdPresent() {
                LogUtils.d("onAdPresent");

            }

            @Override
            public void onAdClick() {
                NativeCallBack.onInsertAdClick();
            }

            @Override
            public void onAdDismissed() {
                NativeCallBack.onInsertAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                NativeCallBack.onInsertAdFailed(s);
            }

            @Override
            public void onAdLoaded(int i) {
                // The interstitial is shown as soon as it finishes loading, which is why
                // showInsertAd only calls load; a show failure is printed and the ready callback
                // still fires.
                try{
                    if(mInsertAdWorker != null) {
                        mInsertAdWorker.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                NativeCallBack.onInsertAdReady();
            }

            @Override
            public void onStimulateSuccess() {
                NativeCallBack.onInsertAdShow("true");
            }
        };
    }
    public void initAdSdk() {
        mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        initBannerAd();
        onVideoAdLoad();
    }

    public void onVideoAdLoad() {
        try {
            LogUtils.e("initVideoSdk");
            mVideoAd = AdWorkerFactory.getRewardVideoAdWorker(mActivity.getApplicationContext(), "YOUR_REWARD_VIDEO_AD_ID", AdType.AD_REWARDED_VIDEO);
            mVideoAd.setListener(createVideoListener());
            // Releases any earlier ad state on the new worker, then loads only when nothing is
            // ready yet.
            mVideoAd.recycle();
            if(!mVideoAd.isReady()){
                mVideoAd.load();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private MimoRewardVideoListener createVideoListener() {
        return new MimoRewardVideoListener() {

            @Override
            public void onAdPresent() {

            }

            @Override
            public void onVideoStart() {
                NativeCallBack.onVideoAdPlayStart();
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {
                NativeCallBack.onVideoAdPlayComplete("true");
            }

            @Override
            public void onAdClick() {
                NativeCallBack.onVideoAdClick();
            }

            @Override
            public void onAdDismissed() {
                NativeCallBack.onVideoAdClose("dismissed");
                // After the player closes the video, the handler rebuilds and reloads the worker
                // so a later showVideoAd finds one ready.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onAdFailed(String s) {
                NativeCallBack.onVideoAdFailed(s);
            }

            @Override
            public void onAdLoaded(int i) {
                LogUtils.e("onAdLoaded:" + i);
            }

            @Override
            public void onStimulateSuccess() {

            }
        };
    }

    // Reloads the reward video after it has been dismissed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message triggers a reload; the handler is bound to the looper of the thread that
            // created this instance, so the reload runs there rather than inside the SDK callback.
            onVideoAdLoad();
        }
    };

    private void initBannerAd() {
        // An attached banner window is removed first, so calling this again does not stack
        // windows.
        if(mBannerView != null && mBannerView.getParent() != null){
            mWindowManager.removeView(mBannerView);
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Fixed height in pixels, so the banner's physical size depends on screen density.
        params.height = 160;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Not focusable, so key input keeps reaching the game beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mBannerView = new RelativeLayout(mActivity);
        mWindowManager.addView(mBannerView, params);
        try {
            mBannerAdWorker = AdWorkerFactory.getAdWorker(mActivity, mBannerView, mBannerAdListener, AdType.AD_BANNER);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Starts hidden; the listener shows it only after a stimulate-success callback.
        mBannerView.setVisibility(View.GONE);

    }

    private void loadInsertAd() {

    }

    public void showBannerAd(int adId) {
        NativeCallBack.setAdId(adId, ADType.BANNER_AD);
        try {
            // Loads and shows in one call; visibility is then driven by mBannerAdListener.
            mBannerAdWorker.loadAndShow("YOUR_BANNER_AD_ID");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showInsertAd(int adId) {
        LogUtils.e("showInsertAd" + adId);
        NativeCallBack.setAdId(adId, ADType.INSERT_AD);
        try{
            // The interstitial is requested only when Utility.isShowInsertAdTime allows it.
            // Otherwise only the ad id is recorded. Each request releases the previous worker and
            // creates a new one on the activity's decor view.
            if(Utility.isShowInsertAdTime(mActivity)) {
                LogUtils.e("showInsertAd2-" + adId);
                if(mInsertAdWorker != null){
                    mInsertAdWorker.recycle();
                }
                mInsertAdWorker = AdWorkerFactory.getAdWorker(mActivity.getApplicationContext(), (ViewGroup) mActivity.getWindow().getDecorView(), createInsertAdListener(), AdType.AD_INTERSTITIAL);
                mInsertAdWorker.load("YOUR_INSERT_AD_ID");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showVideoAd(int adId) {
        LogUtils.e("showVideoAd" + adId);
        NativeCallBack.setAdId(adId, ADType.VIDEO_AD);
        try{
            LogUtils.e("showVideoAd22-" + adId);
            // A video that is not ready is not queued for showing: this call only starts a load,
            // and the game has to ask again once one has loaded.
            if (mVideoAd.isReady()) {
                LogUtils.e("showVideoAd333" + adId);
                mVideoAd.show();
            } else {
                LogUtils.e("showVideoAd44-" + adId);
                onVideoAdLoad();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void closeAd(Activity activity) {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void closeBannerAd(){
        try {
            // Hides the banner and releases its worker; the banner window itself stays attached to
            // the window manager.
            mBannerView.setVisibility(View.GONE);
            mBannerAdWorker.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            if(mInsertAdWorker != null){
                mInsertAdWorker.recycle();
            }
            if(mBannerAdWorker != null) {
                mBannerAdWorker.recycle();
            }

            if(mVideoAd != null){
                mVideoAd.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
