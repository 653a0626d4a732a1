/*
 * Reports a captcha request's outcome: the captcha string, an exception, or a server code and
 * message.
 */
package com.zennetra.sdk.internal.mvp.view;

import com.zennetra.core.mvp.BaseView;

public interface LoginView extends BaseView {

    void onGetCaptchaSuccess(String captcha);

    void onGetCaptchaError(Exception e);

    void onGetCaptchaFailed(int code, String message);
}
