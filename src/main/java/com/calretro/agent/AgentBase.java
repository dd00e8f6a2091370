/*
 * Shared native state and entry points for the game: static fields hold the activity, the cached
 * pay table and the last city lookup, and the ad and payment code reads them. initBase must run
 * before the rest, since it stores the activity and starts the Xiaomi SDK, the game interface and
 * the analytics account. requestPay loads the pay table on first use, picks the entry and gives it
 * an order id. It then starts the Xiaomi payment and records the charge request in the analytics.
 */
package com.calretro.agent;

import android.app.Activity;

import com.beldevia.natives.MTPayData;
import com.beldevia.natives.Statistics;
import com.calretro.config.AssetReader;
import com.calretro.listener.NativeCallBack;
import com.calretro.listener.SendMessageToUnityListener;
import com.calretro.location.GetIPLoction;
import com.calretro.location.IpResultListener;
import com.calretro.location.LocationIPResult;
import com.calretro.log.LogUtils;
import com.calretro.utils.Utility;

import java.util.Map;

public class AgentBase {

    public static Activity mActivity;

    private static AgentBase mInstance;

    public static MTPayData mPayData;

    /**
     * Pay table keyed by pay id, read once from the asset file and then reused for the life of the
     * process.
     */
    public static Map<Integer, MTPayData> mArrPayData;

    /**
     * Empty until the asynchronous result of getCityInfo arrives.
     */
    public static String mProvinceId = "";

    public static String mCity = "";

    public static AgentBase getInstance() {
        if (null == mInstance) {
            mInstance = new AgentBase();
        }

        return mInstance;
    }

    public static void onResume(Activity activity) {
        Statistics.onResume(activity);
    }

    public static void onPause(Activity activity) {
        Statistics.onPause(activity);
    }

    public static void onDestroy(Activity activity){
        AgentAdSdk.getInstance().onDestroy();
    }

    public static void onStart(Activity activity) {

    }

    public static void onStop(Activity activity) {

    }


    public Activity getActivity() {
        return mActivity;
    }

    public void initBase(Activity activity, SendMessageToUnityListener listener) {
        // The Unity listener is registered and the activity stored before any SDK is started, so
        // code run during those starts can already reach them.
        NativeCallBack.setSendMsgToUnityListener(listener);
        AgentBase.mActivity = activity;
        AgentXiaomi.getInstance().initXiaomiSdk();
        GameInterface.getInstance().init(activity);
        Statistics.onAccount(activity);
    }

    public void getCityInfo(){
        GetIPLoction.getResult("",new IpResultListener(){
            @Override
            public void onResult(LocationIPResult res){
                mProvinceId = res.getProvince_id();
                mCity = res.getCity_name();
                LogUtils.e("mProvinceId=" + mProvinceId + ",mCity=" + mCity);
            }
        });
    }

    private void initPayData() {
        // The table is parsed only while it is null, so later pay requests skip the asset read.
        if(mArrPayData == null) {
            String payJsonStr = AssetReader.getJson(mActivity.getBaseContext(), "metoodata.dat");
            LogUtils.e("payJsonStr:" + payJsonStr);
            mArrPayData = AssetReader.jsonToMap(payJsonStr);
        }
    }


    /**
     * payId must be a key in the pay table. The price is divided by 100f as a float. Passing it
     * through String.valueOf and parseDouble keeps the float's short decimal form, so 990 gives
     * 9.9 rather than the widened 9.899999618530273. mPayData and its order id are set before
     * doSdkPay is called.
     */
    public void requestPay(int payId) {
        initPayData();
        mPayData = mArrPayData.get(payId);
        String orderId = Utility.createMgParam(mActivity, mPayData.getGood_id());
        mPayData.setPay_order_id(orderId);
        LogUtils.e("mPayData = " + mPayData.toString());
        AgentXiaomi.getInstance().doSdkPay(mActivity);
        // price is in fen; convert to yuan
        double currencyAmount = Double.parseDouble(String.valueOf(mPayData.getPrice() / 100f));
        LogUtils.e("currencyAmount" + currencyAmount);

        Statistics.onChargeRequest(mPayData.getPay_order_id(), mPayData.getGood_name() + "-" + mPayData.getGood_id(),currencyAmount,"CNY",mPayData.getVirtual_currency(),mPayData.getPay_type());

    }

    public void exitApp() {
        AgentXiaomi.getInstance().exitApp();
    }
}
