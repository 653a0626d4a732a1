/*
 * Binds the phone-number login form. The constructor looks up each widget by string id under the
 * given root and keeps it in a final field, then gives the agreement checkbox its text from
 * CommonPresenter.
 */
package com.zennetra.sdk.internal.mvp.viewbinding;

import android.app.Activity;
import android.view.View;

import com.zennetra.core.mvp.ViewBinding;
import com.zennetra.core.widget.JoyoButton;
import com.zennetra.core.widget.JoyoCheckBox;
import com.zennetra.core.widget.JoyoEditText;
import com.zennetra.core.widget.JoyoImageView;
import com.zennetra.sdk.internal.mvp.presenter.CommonPresenter;

public class LoginGetCaptchaFragmentBinding extends ViewBinding {

    public final JoyoEditText mEtInputPhoneNum;
    public final JoyoCheckBox mCbAgreement;
    public final JoyoImageView mIvClose;
    public final JoyoButton mBtnLoginOrRegister;
    public final JoyoImageView mIvOptions;

    public LoginGetCaptchaFragmentBinding(View root) {
        super(root);
        mEtInputPhoneNum = (JoyoEditText) findViewById("joyo_et_phone_num");
        mCbAgreement = (JoyoCheckBox) findViewById("joyo_cb_agreement");
        mIvClose = (JoyoImageView) findViewById("joyo_iv_close");
        mBtnLoginOrRegister = (JoyoButton) findViewById("joyo_btn_login_or_register");
        mIvOptions = (JoyoImageView) findViewById("joyo_iv_options");

        // The root's context is cast to Activity, so a root whose context is not an Activity
        // throws ClassCastException here.
        mCbAgreement.setText(CommonPresenter.getAgreementSpan((Activity) root.getContext()));
    }

}
