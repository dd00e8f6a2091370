// Stand-in for the Mimo ad SDK's entry point: init answers success on the main thread.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {

    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onSdkInitSuccess);
    }
}
