/*
 * Holds the fields of a login reply and can be built either from a JSON object or from a Parcel,
 * so the same data can be passed between Android components. toLoginSuccessJsonString builds the
 * loginCode and sessionCode payload sent to the client. When no session code arrived, it falls
 * back to the locally stored one.
 */
package com.zennetra.sdk.internal.mvp.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.sdk.internal.ActivityMonitor;
import com.zennetra.sdk.internal.mvp.model.SdkModel;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo implements Parcelable {

	/**
	 * 登录码
	 */
	public String mLoginCode;

	/**
	 * 实名码
	 */
	public String mRealCode;

	/**
	 * session 码
	 */
	public String mSessionCode;

	/**
	 * session 有效期
	 */
	public long mSessionExp;

	/**
	 * 是否为新注册用户
	 */
	public boolean isRegister;

	/**
	 * 创建时间
	 */
	public long mCreatedAt;
	/**
	 * 防沉迷信息
	 */
	public AntiAddictionInfo mAntiAddictionInfo;

	public LoginInfo(JSONObject jsonObject) {
		// With a null object every field keeps its Java default, so the strings and
		// mAntiAddictionInfo stay null rather than empty.
		if (jsonObject == null) {
			return;
		}

		// optString yields an empty string for a missing key, and optLong or optBoolean yield 0 or
		// false, so a partial reply still builds an object.
		mLoginCode = jsonObject.optString("loginCode");
		mRealCode = jsonObject.optString("realCode");
		mSessionCode = jsonObject.optString("sessionCode");
		mSessionExp = jsonObject.optLong("sessionExp");
		isRegister = jsonObject.optBoolean("register");
		mCreatedAt = jsonObject.optLong("createdAt");
		JSONObject antiAddictionObject = jsonObject.optJSONObject("antiAddictionInfo");
		mAntiAddictionInfo = new AntiAddictionInfo(antiAddictionObject);
	}

	/**
	 * 发送给客户端 登录成功
	 * @return String jsonObject
	 */
	public String toLoginSuccessJsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("loginCode", mLoginCode);
			// The fallback is written back into mSessionCode, so later parceling and toString also
			// carry the stored value.
			if (TextUtils.isEmpty(mSessionCode)) {
				mSessionCode = SdkModel.readSessionCode(ActivityMonitor.get().getAppContext());
				JoyoLogger.d("mSessionCode 为空，读取本地的 sessionCode");
			}
			jsonObject.put("sessionCode", mSessionCode);
		} catch (JSONException ignored) {
		}

		return jsonObject.toString();
	}

	public boolean isRealAuthed() {
		// True only when no realCode was issued and the anti-addiction info also reports real-name
		// authentication.
		return TextUtils.isEmpty(mRealCode) && mAntiAddictionInfo.isRealAuthed();
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; changing one side without
	 * the other shifts every later value.
	 */
	protected LoginInfo(Parcel in) {
		mLoginCode = in.readString();
		mRealCode = in.readString();
		mSessionCode = in.readString();
		mSessionExp = in.readLong();
		isRegister = in.readByte() != 0;
		mCreatedAt = in.readLong();
		mAntiAddictionInfo = in.readParcelable(AntiAddictionInfo.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mLoginCode);
		dest.writeString(mRealCode);
		dest.writeString(mSessionCode);
		dest.writeLong(mSessionExp);
		dest.writeByte((byte) (isRegister ? 1 : 0));
		dest.writeLong(mCreatedAt);
		dest.writeParcelable(mAntiAddictionInfo, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
		@Override
		public LoginInfo createFromParcel(Parcel in) {
			return new LoginInfo(in);
		}

		@Override
		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};

	@Override
	public String toString() {
		return "LoginInfo{" +
				"mLoginCode='" + mLoginCode + '\'' +
				", mRealCode='" + mRealCode + '\'' +
				", mSessionCode='" + mSessionCode + '\'' +
				", mSessionExp=" + mSessionExp +
				", isRegister=" + isRegister +
				", mCreatedAt=" + mCreatedAt +
				", mAntiAddictionInfo=" + mAntiAddictionInfo +
				'}';
	}
}
