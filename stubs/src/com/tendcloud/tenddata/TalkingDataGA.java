// Stand-in for the TalkingData game analytics SDK: records each call with its values in the log
// under the tag "TalkingData". The device id is made once and kept for the process.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {

    private static String deviceId;

    static void record(String call) {
        Log.i("TalkingData", call);
    }

    public static void init(Context context, String appId, String channel) {
        record("init " + appId + " " + channel);
    }

    public static void onResume(Context context) {
        record("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("onPause " + context.getClass().getSimpleName());
    }

    public static synchronized String getDeviceId(Context context) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void onEvent(String eventId, Map<String, Object> eventData) {
        record("onEvent " + eventId + " " + eventData);
    }
}
