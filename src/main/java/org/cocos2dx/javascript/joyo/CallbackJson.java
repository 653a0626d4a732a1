/*
 * Builds the flat string map that a successful login sends to Cocos. Both overloads fill the same
 * keys: status "1", the login code as both userId and token, fixed game and nickname labels, and
 * the app version name under three keys. They differ only in the game label and in whether the
 * login code is passed directly or read from a JSONObject.
 */
package org.cocos2dx.javascript.joyo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.CocosUtils;
import org.json.JSONObject;

public class CallbackJson {

    public static Map<String, String> loginSuccess(Context context, String loginCode) {
        Map<String, String> json = new HashMap<>();
        json.put("status", "1");
        json.put("userId", loginCode);
        json.put("token", loginCode);
        json.put("game", " 羊了个羊");
        json.put("nickName", "nick_name_joyo");
        json.put("androidId", "android_id_1234567890");
        String versionName = CocosUtils.versionName(context);
        json.put("version", versionName);
        json.put("app_version", versionName);
        json.put("rwd_ver", versionName);

        return json;
    }

    public static Map<String, String> loginSuccess(Context context, JSONObject data) {
        // optString gives an empty string when loginCode is absent, so userId and token are then
        // both empty.
        String loginCode = data.optString("loginCode");
        Map<String, String> json = new HashMap<>();
        json.put("status", "1");
        json.put("userId", loginCode);
        json.put("token", loginCode);
        json.put("game", " 羊了个羊：星球");
        json.put("nickName", "nick_name_joyo");
        json.put("androidId", "android_id_1234567890");
        String versionName = CocosUtils.versionName(context);
        json.put("version", versionName);
        json.put("app_version", versionName);
        json.put("rwd_ver", versionName);
        return json;
    }

}
