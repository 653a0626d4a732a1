/*
 * Parses an identity-check JSON reply into a login code, a session code, a session expiry and
 * nested anti-addiction info. A null object leaves every field at its default, and loginSuccess
 * tests only for a non-empty login code.
 */
package com.zennetra.sdk.internal.mvp.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class IdCheckInfo {

	public String mLoginCode;
	public String mSessionCode;
	public long mSessionExp;

	public AntiAddictionInfo mAntiAddictionInfo;

	public IdCheckInfo(JSONObject jsonObject) {
		if (jsonObject == null) {
			return;
		}
		mLoginCode = jsonObject.optString("loginCode");
		mSessionCode = jsonObject.optString("sessionCode");
		mSessionExp = jsonObject.optLong("sessionExp");
		JSONObject antiAddictionObject = jsonObject.optJSONObject("antiAddictionInfo");
		mAntiAddictionInfo = new AntiAddictionInfo(antiAddictionObject);
	}

	public boolean loginSuccess() {
		return !TextUtils.isEmpty(mLoginCode);
	}

}
