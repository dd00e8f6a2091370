package com.calretro.location;

import android.os.Handler;
import android.os.Looper;

import com.calretro.agent.AgentBase;
import com.calretro.log.LogUtils;
import com.calretro.utils.Utility;
import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * Asks the IP-location service, whose address is the manifest meta-data IP_LOCATION_URL, off the
 * main thread. The listener gets the answer on the main thread; a failure is only logged.
 */
public class GetIPLoction {

    /**
     * An empty ip asks for the caller's own address.
     */
    public static void getResult(final String ip, final IpResultListener listener) {
        final String url = Utility.getMetaData(AgentBase.mActivity, "IP_LOCATION_URL");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final LocationIPResult res = new Gson().fromJson(
                            Utility.httpGet(url + "?ip=" + URLEncoder.encode(ip, "UTF-8")), LocationIPResult.class);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(res);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e("getResult failed: " + e);
                }
            }
        }).start();
    }
}
