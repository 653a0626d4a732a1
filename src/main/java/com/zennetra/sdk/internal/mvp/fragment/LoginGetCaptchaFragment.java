package com.zennetra.sdk.internal.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zennetra.core.basics.PatternCompiler;
import com.zennetra.sdk.internal.mvp.JoyoBaseFragment;
import com.zennetra.sdk.internal.mvp.model.CaptchaVerifyModel;
import com.zennetra.sdk.internal.mvp.presenter.LoginPresenter;
import com.zennetra.sdk.internal.mvp.view.LoginView;
import com.zennetra.sdk.internal.mvp.viewbinding.LoginGetCaptchaFragmentBinding;
import com.zennetra.sdk.internal.report.JReportEnums;
import com.zennetra.sdk.internal.report.JReporter;

/**
 * The login screen: a phone number and the agreement box. A well-formed number with the box
 * ticked gets an SMS code, and the code screen opens.
 */
public class LoginGetCaptchaFragment
		extends JoyoBaseFragment<LoginView, CaptchaVerifyModel, LoginPresenter>
		implements LoginView {

	private static final String PHONE_PATTERN = "1\\d{10}";

	private LoginGetCaptchaFragmentBinding mBinding;
	private OnLoginInterface mInterface;
	private String mPhoneNum;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnLoginInterface) {
			mInterface = (OnLoginInterface) context;
		}
	}

	@Override
	protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
		mBinding = new LoginGetCaptchaFragmentBinding(view);
		mBinding.mIvClose.setOnClickListener(v -> mInterface.closeLoginView());
		mBinding.mBtnLoginOrRegister.setOnClickListener(v -> getCaptcha());
	}

	private void getCaptcha() {
		String phoneNum = mBinding.mEtInputPhoneNum.getText().toString().trim();
		if (!PatternCompiler.matches(PHONE_PATTERN, phoneNum)) {
			showToastByTextId("joyo_input_correct_phone_num");
			return;
		}
		if (!mBinding.mCbAgreement.isChecked()) {
			showToastByTextId("joyo_agreement_tips");
			return;
		}
		mPhoneNum = phoneNum;
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_GET_SMS_CODE, JReportEnums.EventType.JOYO_LOGIN_GET_SMS_CODE_START, null);
		mPresenter.getCaptcha(phoneNum);
	}

	@Override
	public void onGetCaptchaSuccess(String captcha) {
		showToastByTextId("joyo_get_captcha_success");
		mInterface.showVerifyCodeFragment(mPhoneNum);
	}

	@Override
	public void onGetCaptchaFailed(int code, String message) {
		showToastByText(message);
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_GET_SMS_CODE, JReportEnums.EventType.JOYO_LOGIN_GET_SMS_CODE_FAILED, "code = " + code + ", message = " + message);
	}

	@Override
	public void onGetCaptchaError(Exception e) {
		showToastByTextId("joyo_get_captcha_error");
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_GET_SMS_CODE, JReportEnums.EventType.JOYO_LOGIN_GET_SMS_CODE_FAILED, Log.getStackTraceString(e));
	}

	@Override
	protected String contentViewName() {
		return "joyo_fragment_login";
	}

	public interface OnLoginInterface {
		/**
		 * 验证码已发送, 打开验证码界面
		 */
		void showVerifyCodeFragment(String phoneNumber);

		/**
		 * 关闭登录界面
		 */
		void closeLoginView();
	}
}
