/*
 * Code-screen presenter that sends the code login and the resend through CaptchaVerifyModel and
 * routes each result to CaptchaVerifyView. LoadingCallback shows loading around both requests. A
 * login ends in one of four results: the real-name screen, a stopped minor, a minor notice or a
 * plain success. The session is stored only for the last two.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import com.zennetra.sdk.internal.ActivityMonitor;
import com.zennetra.sdk.internal.mvp.entity.AntiAddictionInfo;
import com.zennetra.sdk.internal.mvp.entity.LoginInfo;
import com.zennetra.sdk.internal.mvp.model.CaptchaVerifyModel;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.view.CaptchaVerifyView;

import org.json.JSONObject;

public class CaptchaVerifyPresenter {
    private final CaptchaVerifyView mView;
    private final CaptchaVerifyModel mModel;

    public CaptchaVerifyPresenter(CaptchaVerifyView view, CaptchaVerifyModel model) {
        mView = view;
        mModel = model;
    }

    /**
     * Logs in with the code. A user without a checked real name goes on to the real-name screen;
     * a minor outside the play time is stopped; any other user's session is stored before the
     * login is answered (a minor's after the can-continue notice).
     */
    public void verifyCode(String phoneNum, String code) {
        mModel.loginByCode(phoneNum, code, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                LoginInfo info = new LoginInfo(data);
                // This is checked before anti-addiction, so a user without a real name never
                // reaches the minor checks and no session is stored.
                if (!info.isRealAuthed()) {
                    mView.toAuthRealName(info);
                    return;
                }
                AntiAddictionInfo antiAddiction = info.mAntiAddictionInfo;
                // A blocked minor returns before the session is saved, so the next launch cannot
                // auto-login.
                if (antiAddiction.isMinor() && !antiAddiction.isPlayable()) {
                    mView.showFcmViewCanNotContinueToPlay();
                    return;
                }
                // Saved before either view call, so a minor who may play already has a stored
                // session while the notice is showing.
                SdkModel.saveLoginStatus(ActivityMonitor.get().getAppContext(), info.mSessionCode, info.mSessionExp);
                if (antiAddiction.isMinor()) {
                    mView.showFcmViewCanContinueToPlay(info);
                } else {
                    mView.loginSuccess(info);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mView.verifyCodeFailed(code, message);
            }

            @Override
            public void onError(Exception e) {
                mView.verifyCodeError(e);
            }
        });
    }

    public void resendVerifyCode(String phoneNum) {
        mModel.requestCode(phoneNum, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                // The view gets the "requestCode" value, or an empty string when the key is
                // missing.
                mView.onResendCaptchaSuccess(data.optString("requestCode"));
            }

            @Override
            public void onFailed(int code, String message) {
                mView.onResendCaptchaFailed(code, message);
            }

            @Override
            public void onError(Exception e) {
                mView.onResendCaptchaError(e);
            }
        });
    }
}
