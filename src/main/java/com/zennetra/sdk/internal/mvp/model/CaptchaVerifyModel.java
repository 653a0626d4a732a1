/*
 * Builds the two phone-login requests. requestCode sends the phone so the server texts a code, and
 * loginByCode sends the phone with that code. Each call builds its own map and no state is kept,
 * so the caller must pass the same number to both.
 */
package com.zennetra.sdk.internal.mvp.model;

import com.zennetra.sdk.internal.net.JoyoNetwork;
import com.zennetra.sdk.internal.net.OnRequestCallback;
import com.zennetra.sdk.internal.net.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Phone login: asks the server to text a code to a phone, then logs in with it.
 */
public class CaptchaVerifyModel {

    public void requestCode(String phoneNum, OnRequestCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        JoyoNetwork.request(Urls.LOGIN_PHONE_CODE, params, callback);
    }

    public void loginByCode(String phoneNum, String code, OnRequestCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phoneNum);
        params.put("code", code);
        JoyoNetwork.request(Urls.LOGIN_PHONE, params, callback);
    }
}
