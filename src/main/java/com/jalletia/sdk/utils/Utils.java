/*
 * Static helpers that flatten a JSON object string into a map of string values, and fold a
 * GPCException chain into one dash-joined code string.
 */
package com.jalletia.sdk.utils;

import android.util.Log;

import com.garbelix.sdk.error.GPCException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Returns an empty map when the text is not a JSON object. Each value, including nested
     * objects and numbers, is stored as its string form, so callers may cast values to String.
     */
    public static Map<String,Object> jsonStrToMap(String jsonString) {
        Map<String,Object> map = new HashMap<String,Object>();
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            Log.d(TAG, "jsonStrToMap:" + jsonObject);
            while( keys.hasNext() ){
                String key = keys.next();
                try {
                    String value = jsonObject.getString(key);
                    map.put(key, value);
                } catch (JSONException e) {
                    Log.e(TAG, e.toString());
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
        return map;
    }

    public static String getUnderlyingException(GPCException e) {
        StringBuilder sb = new StringBuilder(e.getCode());
        // Each step appends the current exception's base code and then moves to its underlying
        // exception, so a chain A then B yields A's code, a dash, then A's base code.
        while (e.getUnderlyingException() != null) {
            sb.append("-").append(e.getBaseErrorCode());
            e = e.getUnderlyingException();
        }
        return sb.toString();
    }
}
