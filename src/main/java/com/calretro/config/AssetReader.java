package com.calretro.config;

import android.content.Context;

import com.beldevia.natives.MTPayData;
import com.calretro.utils.Utility;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads assets as text and maps the pay table's JSON (an array of rows) by pay id.
 */
public class AssetReader {

    /**
     * Returns the whole asset as UTF-8 text, or null if it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        try {
            return Utility.readText(context.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<Integer, MTPayData> jsonToMap(String json) {
        Map<Integer, MTPayData> map = new HashMap<>();
        for (MTPayData data : new Gson().fromJson(json, MTPayData[].class)) {
            map.put(data.getPay_id(), data);
        }
        return map;
    }
}
