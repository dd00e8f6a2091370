// Stand-in for the Mimo ad SDK's worker factory. Loading always finds an ad. A banner or
// interstitial shows as a coloured "AD" view in its container; a click on it is the ad's click,
// after which it closes. A reward video plays through at once. A recycled banner or interstitial
// worker fails; a recycled video worker only drops its loaded video.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        TextView ad = new TextView(container.getContext());
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(200, 40, 120));
        ad.setOnClickListener(v -> {
            listener.onAdClick();
            container.removeView(ad);
            listener.onAdDismissed();
        });
        return new IAdWorker() {
            private boolean loaded, recycled;

            public void load(String adId) {
                loaded = !recycled;
                if (loaded) {
                    listener.onAdLoaded(1);
                } else {
                    listener.onAdFailed("recycled");
                }
            }

            public void show() {
                if (loaded) {
                    loaded = false;
                    container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
                    listener.onAdPresent();
                    listener.onStimulateSuccess();
                }
            }

            public void loadAndShow(String adId) {
                load(adId);
                show();
            }

            public void recycle() {
                recycled = true;
                container.removeView(ad);
            }
        };
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String adId, AdType type) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;
            private boolean ready;

            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            public boolean isReady() {
                return ready;
            }

            public void load() {
                ready = true;
                listener.onAdLoaded(1);
            }

            public void show() {
                if (ready) {
                    ready = false;
                    listener.onAdPresent();
                    listener.onVideoStart();
                    listener.onVideoComplete();
                    listener.onAdDismissed();
                }
            }

            public void recycle() {
                ready = false;
            }
        };
    }
}
