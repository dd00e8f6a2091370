/*
 * Wraps the Xiaomi game-center SDK around the activity held in AgentBase, using miLogin to log in,
 * miUniPay to pay for a prepared pay row and miAppExit to leave. Pay results go to two places,
 * Statistics for analytics and NativeCallBack for the game, and both are keyed by the row's pay
 * id. doSdkPay reads AgentBase.mPayData as it stands, so that field must already hold a row with
 * its order id filled in before the call.
 */
package com.calretro.agent;

import android.app.Activity;
import android.os.Process;

import com.beldevia.natives.MTPayData;
import com.beldevia.natives.Statistics;
import com.calretro.listener.NativeCallBack;
import com.calretro.log.LogUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.MiErrorCode;
import com.xiaomi.gamecenter.sdk.OnExitListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Singleton over the Xiaomi game-center SDK: login, pay and exit. Uses AgentBase.mActivity.
 */
public class AgentXiaomi {

    /**
     * Created lazily by getInstance on first use and then reused for the life of the process.
     */
    private static AgentXiaomi mInstance;

    public static AgentXiaomi getInstance() {
        if (null == mInstance) {
            mInstance = new AgentXiaomi();
        }

        return mInstance;
    }

    /**
     * Logs the player in. The result is only logged.
     */
    public void initXiaomiSdk() {
        // The activity comes from AgentBase.mActivity rather than from a parameter, so AgentBase
        // must hold it before this runs.
        MiCommplatform.getInstance().miLogin(AgentBase.mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, String uid) {
                LogUtils.e("finishLoginProcess:code=" + code + ";uid=" + uid);
            }
        });
    }

    /**
     * Pays AgentBase.mPayData, whose order id requestPay has set. The result reaches analytics and
     * the game.
     */
    public void doSdkPay(Activity activity) {
        // Captured in a final local so the listener reports the row that was paid, even if
        // AgentBase.mPayData is replaced before the SDK answers.
        final MTPayData payData = AgentBase.mPayData;
        MiBuyInfo buyInfo = new MiBuyInfo();
        // The SDK gets the same order id that onChargeSuccess reports below, which lets analytics
        // pair the charge with its result; the product code is the row's good id.
        buyInfo.setCpOrderId(payData.getPay_order_id());
        buyInfo.setProductCode(payData.getGood_id());
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                int payId = payData.getPay_id();
                LogUtils.e("finishPayProcess:code=" + code + ";payId=" + payId);
                // There are three outcomes: SUCCESS records both the charge and the pay,
                // PAY_CANCEL records a cancel, and any other code counts as an error whose reason
                // is the code's decimal text.
                if (code == MiErrorCode.SUCCESS) {
                    Statistics.onChargeSuccess(payData.getPay_order_id());
                    Statistics.onPaySuccess(payId);
                    NativeCallBack.onPaySuccess(payId);
                } else if (code == MiErrorCode.PAY_CANCEL) {
                    Statistics.onPayCancel(payId);
                    NativeCallBack.onPayCancel(payId);
                } else {
                    Statistics.onPayError(payId, String.valueOf(code));
                    NativeCallBack.onPayFailed(payId);
                }
            }
        });
    }

    /**
     * The SDK's exit step. On exit the activity finishes and the process ends.
     */
    public void exitApp() {
        MiCommplatform.getInstance().miAppExit(AgentBase.mActivity, new OnExitListener() {
            @Override
            public void onExit(int code) {
                // Any code other than EXIT leaves both the activity and the process running.
                if (code == MiErrorCode.EXIT) {
                    AgentBase.mActivity.finish();
                    // killProcess ends the process at once, so the activity's finish is requested
                    // before it.
                    Process.killProcess(Process.myPid());
                }
            }
        });
    }
}
