/*
 * Wraps JSONObject.put so callers need no try block; a JSONException is logged as a warning
 * instead of being thrown.
 */
package com.ak.base.utils;

import com.ak.base.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.warn(e);
        }
    }
}
