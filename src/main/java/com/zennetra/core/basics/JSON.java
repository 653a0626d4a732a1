/*
 * Parses text into a JSONObject, returning a new empty object when parsing throws JSONException.
 */
package com.zennetra.core.basics;

import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
    public static JSONObject newJSON(String jsonResult) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonResult);
        } catch (JSONException e) {
            jsonObj = new JSONObject();
        }
        return jsonObj;
    }
}
