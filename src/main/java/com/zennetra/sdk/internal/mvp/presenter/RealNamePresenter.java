/*
 * Sends the real-name form to SdkModel.checkId and turns the reply into one of four view outcomes:
 * a blocked minor, an allowed minor, an adult success, or a refusal or error. The session in the
 * reply is stored before either success screen shows.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import com.zennetra.sdk.internal.ActivityMonitor;
import com.zennetra.sdk.internal.mvp.entity.AntiAddictionInfo;
import com.zennetra.sdk.internal.mvp.entity.IdCheckInfo;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.view.RealNameView;

import org.json.JSONObject;

/**
 * The real-name screen's presenter: checks a name and ID number against the login's real code,
 * then decides as a phone login does.
 */
public class RealNamePresenter {
    private final RealNameView mView;
    private final SdkModel mModel;

    public RealNamePresenter(RealNameView view, SdkModel model) {
        mView = view;
        mModel = model;
    }

    public void realNameAuth(String realCode, String realName, String idCode) {
        mModel.checkId(realCode, realName, idCode, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                IdCheckInfo info = new IdCheckInfo(data);
                AntiAddictionInfo antiAddiction = info.mAntiAddictionInfo;
                // A minor outside the allowed play time stops here, before the session is saved,
                // so a blocked login leaves no stored session.
                if (antiAddiction.isMinor() && !antiAddiction.isPlayable()) {
                    mView.showFcmViewCanNotContinueToPlay();
                    return;
                }
                // Saved only once the block check has passed; the minor branch and the adult
                // branch below both run after the save.
                SdkModel.saveLoginStatus(ActivityMonitor.get().getAppContext(), info.mSessionCode, info.mSessionExp);
                // An allowed minor gets the anti-addiction notice screen with the info; an adult
                // goes straight to success.
                if (antiAddiction.isMinor()) {
                    mView.showFcmViewCanContinueToPlay(info);
                } else {
                    mView.realNameAuthSuccess(info);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mView.realNameAuthFailed(code, message);
            }

            @Override
            public void onError(Exception e) {
                mView.realNameAuthError(e);
            }
        });
    }
}
