package com.calretro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

public class Utility {

    /**
     * The shortest time between two interstitial requests.
     */
    public static final long INSERT_AD_INTERVAL_MS = 60 * 1000;

    /**
     * A string meta-data value of the application in the manifest, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A new order id for the good, unique for each call.
     */
    public static String createMgParam(Context context, String goodId) {
        return goodId + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * True, and the time kept, when the last allowed interstitial request lies at least
     * INSERT_AD_INTERVAL_MS back. The first request is allowed.
     */
    public static boolean isShowInsertAdTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("rsg_sdk", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (sp.contains("insert_ad_time") && now - sp.getLong("insert_ad_time", 0) < INSERT_AD_INTERVAL_MS) {
            return false;
        }
        sp.edit().putLong("insert_ad_time", now).apply();
        return true;
    }

    /**
     * The body of a 200 answer to a GET. Any other answer throws with its body as the message.
     */
    public static String httpGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        String body = readText(ok ? conn.getInputStream() : conn.getErrorStream());
        if (!ok) {
            throw new IOException(body);
        }
        return body;
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String readText(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
