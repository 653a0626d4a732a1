/*
 * Issues the signed-in user's account requests through JoyoNetwork, each with the session code
 * under "sessionCode". The two update calls add one more value each. The model keeps no state, so
 * calls may be made in any order.
 */
package com.zennetra.sdk.internal.mvp.model;

import com.zennetra.sdk.internal.net.JoyoNetwork;
import com.zennetra.sdk.internal.net.OnRequestCallback;
import com.zennetra.sdk.internal.net.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The signed-in user's account, each request made with the session code.
 */
public class AccountModel {

    public void accountInfo(String sessionCode, OnRequestCallback<JSONObject> callback) {
        JoyoNetwork.request(Urls.ACCOUNT_INFO, params(sessionCode), callback);
    }

    public void logout(String sessionCode, OnRequestCallback<JSONObject> callback) {
        JoyoNetwork.request(Urls.ACCOUNT_LOGOUT, params(sessionCode), callback);
    }

    public void deleteAccount(String sessionCode, OnRequestCallback<JSONObject> callback) {
        JoyoNetwork.request(Urls.ACCOUNT_DELETE_ACCOUNT, params(sessionCode), callback);
    }

    public void avatarList(String sessionCode, OnRequestCallback<JSONObject> callback) {
        JoyoNetwork.request(Urls.ACCOUNT_AVATAR_LIST, params(sessionCode), callback);
    }

    public void updateNickName(String sessionCode, String nickName, OnRequestCallback<JSONObject> callback) {
        // A fresh map is built for every call, so adding the extra key never touches another
        // request's parameters.
        Map<String, String> params = params(sessionCode);
        params.put("nickName", nickName);
        JoyoNetwork.request(Urls.ACCOUNT_UPDATE_NICKNAME, params, callback);
    }

    public void updateAvatar(String sessionCode, String avatar, OnRequestCallback<JSONObject> callback) {
        Map<String, String> params = params(sessionCode);
        params.put("avatar", avatar);
        JoyoNetwork.request(Urls.ACCOUNT_UPDATE_AVATAR, params, callback);
    }

    /**
     * Returns a mutable HashMap so callers can add keys; the session code is put as given, even
     * when null.
     */
    private static Map<String, String> params(String sessionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionCode", sessionCode);
        return params;
    }
}
