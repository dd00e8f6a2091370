// Stand-in for the Xiaomi game-center SDK. Login answers an account, pay answers unpaid (cancel)
// unless a test's own call sets its answer, exit answers exit. Each answer comes after the call
// returns, on the main thread, as the SDK's UI would give it.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final String UID = UUID.randomUUID().toString();
    private static int payResult = MiErrorCode.PAY_CANCEL;

    public static void Init(Context context, MiAppInfo appInfo) {
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the answer that later pays get. */
    public static void setPayResultForTest(int code) {
        payResult = code;
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        answer(() -> listener.finishLoginProcess(MiErrorCode.SUCCESS, UID));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        int code = payResult;
        answer(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, OnExitListener listener) {
        answer(() -> listener.onExit(MiErrorCode.EXIT));
    }
}
