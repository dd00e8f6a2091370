/*
 * Application subclass that starts the TalkingData analytics, the Xiaomi game platform and the
 * Mimo ad SDK once per process, before any activity is created.
 */
package com.beldevia.natives;

import android.app.Application;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.calretro.utils.Utility;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class RsgSdkApplication extends Application {

    /**
     * Static so the app id and key object can be read elsewhere after onCreate has filled it.
     */
    public static MiAppInfo appInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        /*初始化统计部分*/
        TalkingDataGA.init(this, Utility.getMetaData(this, "TD_APPID"), Utility.getMetaData(this, "TD_CHANNEL"));

        appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, appInfo);

        // The init result comes back through the listener, which only shows a long toast for
        // success or failure; nothing else waits on it.
        MimoSdk.init(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                Toast.makeText(RsgSdkApplication.this, "初始化成功", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSdkInitFailed() {
                Toast.makeText(RsgSdkApplication.this, "初始化失败", Toast.LENGTH_LONG).show();
            }
        });

    }
}
