/*
 * Static facade over the TalkingData game analytics SDK. Most methods log their arguments through
 * LogUtils and pass them unchanged to the matching TalkingData call. The ad and pay counters
 * instead build a one-entry map and send it through onEvent as a custom event. onResume and
 * onPause are called from an activity's matching lifecycle methods, and onAccount registers the
 * device as an anonymous account.
 */
package com.beldevia.natives;

import android.app.Activity;

import com.calretro.log.LogUtils;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class Statistics {

    public static void onResume(Activity activity) {
        TalkingDataGA.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TalkingDataGA.onPause(activity);
    }

    public static void onAccount(final Activity activity) {
        // The account call is posted to the UI thread, so it runs after this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The TalkingData device id serves as the account id, giving each device one
                // anonymous account.
                TDGAAccount.setAccount(TalkingDataGA.getDeviceId(activity)).setAccountType(TDGAAccount.AccountType.ANONYMOUS);
            }
        });
    }

    public static String getTDDeviceId(Activity activity){
        return TalkingDataGA.getDeviceId(activity);
    }

    /**
     * currencyAmount is the real-money price and virtualCurrencyAmount the in-game amount
     * credited; AgentBase passes the price in CNY yuan.
     */
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType) {
        TDGAVirtualCurrency.onChargeRequest(orderId,iapId,currencyAmount,currencyType,virtualCurrencyAmount,paymentType);
    }

    public static void onChargeSuccess(String orderId) {
        LogUtils.e("onChargeSuccess:orderId="+orderId);
        TDGAVirtualCurrency.onChargeSuccess(orderId);
    }

    public static void onReward(double virtualCurrencyAmount, String reason) {
        LogUtils.e("onChargeSuccess:virtualCurrencyAmount="+virtualCurrencyAmount+";reason="+reason);
        TDGAVirtualCurrency.onReward(virtualCurrencyAmount,reason);
    }

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        LogUtils.e("onPurchase:item="+item+";itemNumber="+itemNumber+";priceInVirtualCurrency="+priceInVirtualCurrency);
        TDGAItem.onPurchase(item,itemNumber,priceInVirtualCurrency);
    }

    public static void onUse(String item, int itemNumber) {
        LogUtils.e("onUse:item="+item+";itemNumber="+itemNumber);
        TDGAItem.onUse(item,itemNumber);
    }

    public static void onBegin(String missionId) {
        LogUtils.e("onBegin:missionId="+missionId);
        TDGAMission.onBegin(missionId);
    }

    public static void onCompleted(String missionId) {
        LogUtils.e("onCompleted:missionId="+missionId);
        TDGAMission.onCompleted(missionId);
    }

    public static void onFailed(String missionId, String cause) {
        LogUtils.e("onFailed:missionId="+missionId+";cause="+cause);
        TDGAMission.onFailed(missionId,cause);
    }

    public static void onEvent(String eventId, Map<String, Object> eventData){
        // eventData must not be null, since toString is called on it for the log line before the
        // event is sent.
        LogUtils.e("onEvent:eventId="+eventId+";eventData="+eventData.toString());
        TalkingDataGA.onEvent(eventId,eventData);
    }

    /**
     * Example: adId "3" sends the event "xiaomi_ad" with {"ad_3": "show"}; the click and fail
     * counters differ only in the value.
     */
    public static void onAdShowCount(String adId){
        Map<String,Object> map = new HashMap<>();
        map.put("ad_" + adId,"show");
        Statistics.onEvent("xiaomi_ad",map);
    }

    public static void onAdClickCount(String adId){
        Map<String,Object> map = new HashMap<>();
        map.put("ad_" + adId,"click");
        Statistics.onEvent("xiaomi_ad",map);
    }

    public static void onAdFailCount(String adId){
        Map<String,Object> map = new HashMap<>();
        map.put("ad_"+adId,"fail");
        Statistics.onEvent("xiaomi_ad",map);
    }

    /**
     * All pay outcomes share the "xiaomi_Pay" event; payId 5 gives {"pay_5": "success"}.
     */
    public static void onPaySuccess(int payId){
        Map<String,Object> map = new HashMap<>();
        map.put("pay_"+payId,"success");
        Statistics.onEvent("xiaomi_Pay",map);
    }

    public static void onPayCancel(int payId){
        Map<String,Object> map = new HashMap<>();
        map.put("pay_"+payId,"cancel");
        Statistics.onEvent("xiaomi_Pay",map);
    }

    public static void onPayError(int payId,String cause){
        Map<String,Object> map = new HashMap<>();
        // The cause is appended to the value, so payId 5 with cause "net" sends {"pay_5":
        // "fail_net"}.
        map.put("pay_"+payId,"fail_" + cause);
        Statistics.onEvent("xiaomi_Pay",map);
    }

}
