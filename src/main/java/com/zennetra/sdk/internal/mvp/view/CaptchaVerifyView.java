/*
 * Callbacks for the code-verification step of phone login: verifying the entered code, resending
 * it, and, after a login, whether play may continue, is blocked, or must first pass real-name
 * verification with the returned LoginInfo.
 */
package com.zennetra.sdk.internal.mvp.view;

import com.zennetra.core.mvp.BaseView;
import com.zennetra.sdk.internal.mvp.entity.LoginInfo;

public interface CaptchaVerifyView extends BaseView {

    /**
     * 验证码校验通过
     */
    void loginSuccess(LoginInfo loginInfo);

    void verifyCodeError(Exception e);

    void verifyCodeFailed(int code, String message);

    /**
     * 重发验证码
     */
    void onResendCaptchaSuccess(String captcha);

    void onResendCaptchaError(Exception e);

    void onResendCaptchaFailed(int code, String message);

    /**
     * 可以继续玩
     */
    void showFcmViewCanContinueToPlay(LoginInfo loginInfo);

    /**
     * 不可以继续玩
     */
    void showFcmViewCanNotContinueToPlay();

    /**
     * 需要实名认证
     */
    void toAuthRealName(LoginInfo loginInfo);
}
