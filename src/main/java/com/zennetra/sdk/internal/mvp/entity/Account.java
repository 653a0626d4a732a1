/*
 * Reads id, nickName and avatar from a JSON object with optString, so a missing key gives an empty
 * string rather than null; the id is fixed, while the name and avatar may be changed later.
 */
package com.zennetra.sdk.internal.mvp.entity;

import org.json.JSONObject;

/**
 * The signed-in user as account/info answers it.
 */
public class Account {
    private final String mId;
    private String mNickName;
    private String mAvatar;

    public Account(JSONObject jsonObject) {
        mId = jsonObject.optString("id");
        mNickName = jsonObject.optString("nickName");
        mAvatar = jsonObject.optString("avatar");
    }

    public String getId() {
        return mId;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
}
