/*
 * Holds the captcha screen's views, found once by resource name: back, the sent-to-phone text, the
 * resend countdown button and the code input.
 */
package com.zennetra.sdk.internal.mvp.viewbinding;

import android.view.View;
import android.widget.TextView;

import com.zennetra.core.mvp.ViewBinding;
import com.zennetra.core.widget.CountDownButton;
import com.zennetra.core.widget.VerifyCodeEditText;

public class CaptchaVerifyFragmentBinding extends ViewBinding {

    public final View mIvBack;
    public final TextView mTvSendToPhone;
    public final CountDownButton mBtnCountDown;
    public final VerifyCodeEditText mEtVerifyCode;

    /**
     * A cast throws here, at construction, if a layout view has a different type.
     */
    public CaptchaVerifyFragmentBinding(View root) {
        super(root);
        mIvBack = findViewById("joyo_iv_back");
        mTvSendToPhone = (TextView) findViewById("joyo_tv_send_to_phone");
        mBtnCountDown = (CountDownButton) findViewById("joyo_btn_count_down");
        mEtVerifyCode = (VerifyCodeEditText) findViewById("joyo_et_verify_code");
    }
}
