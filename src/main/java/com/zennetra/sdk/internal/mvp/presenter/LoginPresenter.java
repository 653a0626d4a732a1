/*
 * Requests an SMS code for a phone number through CaptchaVerifyModel and hands each outcome to the
 * view: the code on success, the code and message on a refusal, or the exception.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import com.zennetra.sdk.internal.mvp.model.CaptchaVerifyModel;
import com.zennetra.sdk.internal.mvp.view.LoginView;

import org.json.JSONObject;

/**
 * The login screen's presenter: asks for the SMS code to a phone.
 */
public class LoginPresenter {
    private final LoginView mView;
    private final CaptchaVerifyModel mModel;

    public LoginPresenter(LoginView view, CaptchaVerifyModel model) {
        mView = view;
        mModel = model;
    }

    public void getCaptcha(String phoneNum) {
        mModel.requestCode(phoneNum, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                // Only the response's requestCode field goes on; optString gives an empty string
                // when that field is missing, so the view never gets null here.
                mView.onGetCaptchaSuccess(data.optString("requestCode"));
            }

            @Override
            public void onFailed(int code, String message) {
                mView.onGetCaptchaFailed(code, message);
            }

            @Override
            public void onError(Exception e) {
                mView.onGetCaptchaError(e);
            }
        });
    }
}
