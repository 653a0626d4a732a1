/*
 * Handles the SMS code step of phone login. It takes the phone number from the arguments, starts a
 * resend countdown, and sends the entered code with that number to the presenter once input is
 * finished. Presenter results come back through the CaptchaVerifyView methods. These show a toast,
 * report an analytics event, show an anti-addiction dialog, or hand the LoginInfo to the host
 * activity via OnVerifyInterface.
 */
package com.zennetra.sdk.internal.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zennetra.core.basics.Preconditions;
import com.zennetra.core.basics.Strings;
import com.zennetra.core.basics.android.ViewHelper;
import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.core.persistence.db.LoginInfoDbHelper;
import com.zennetra.sdk.internal.mvp.JoyoBaseFragment;
import com.zennetra.sdk.internal.mvp.entity.LoginInfo;
import com.zennetra.sdk.internal.mvp.model.CaptchaVerifyModel;
import com.zennetra.sdk.internal.mvp.presenter.CaptchaVerifyPresenter;
import com.zennetra.sdk.internal.mvp.view.CaptchaVerifyView;
import com.zennetra.sdk.internal.mvp.viewbinding.CaptchaVerifyFragmentBinding;
import com.zennetra.sdk.internal.report.JReportEnums;
import com.zennetra.sdk.internal.report.JReporter;
import com.zennetra.sdk.internal.widget.JFCMDialog;

public class CaptchaVerifyFragment
		extends JoyoBaseFragment<CaptchaVerifyView, CaptchaVerifyModel, CaptchaVerifyPresenter>
		implements CaptchaVerifyView {

	/**
	 * Argument key for the phone number, read in onCreate; without it mPhoneNum stays null and
	 * verification is refused.
	 */
	public static final String KEY_PHONE_NUM = "phone_num";

	private CaptchaVerifyFragmentBinding mBinding;

	private OnVerifyInterface mInterface;

	private String mPhoneNum;

	@Override
	public void toAuthRealName(LoginInfo info) {
		// Forwards the phone number along with the login info to the host's real-name step.
		mInterface.toAuthRealName(info, mPhoneNum);

	}

	@Override
	public void loginSuccess(LoginInfo info) {
		// The number is remembered in the login database before the host is notified and before
		// the success event is reported.
		LoginInfoDbHelper.get(requireContext()).remember(mPhoneNum);
		//回调给外部 成功
		mInterface.loginSuccess(info);
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_PHONE_LOGIN, JReportEnums.EventType.JOYO_LOGIN_PHONE_LOGIN_SUCCESS, null);
	}

	@Override
	public void verifyCodeFailed(int code, String errMsg) {
		showToastByText(errMsg);
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_PHONE_LOGIN, JReportEnums.EventType.JOYO_LOGIN_PHONE_LOGIN_FAILED, "code = " + code + ", message = " + errMsg);
	}

	@Override
	public void verifyCodeError(Exception e) {
		showToastByTextId("joyo_verify_code_error");
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_PHONE_LOGIN, JReportEnums.EventType.JOYO_LOGIN_PHONE_LOGIN_FAILED, Log.getStackTraceString(e));
	}

	@Override
	public void onResendCaptchaSuccess(String requestCode) {
		showToastByTextId("joyo_get_captcha_success");
		// A successful resend restarts the countdown with the same length of 60 used on entry.
		mBinding.mBtnCountDown.setCountLength(60);
		mBinding.mBtnCountDown.start();
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_GET_SMS_CODE, JReportEnums.EventType.JOYO_LOGIN_GET_SMS_CODE_START, null);

	}

	@Override
	public void onResendCaptchaFailed(int code, String errMsg) {
		showToastByTextId("joyo_get_captcha_failed");
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_GET_SMS_CODE, JReportEnums.EventType.JOYO_LOGIN_GET_SMS_CODE_FAILED, "code = " + code + ", message = " + errMsg);

	}

	@Override
	public void onResendCaptchaError(Exception e) {
		showToastByTextId("joyo_get_captcha_error");
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_GET_SMS_CODE, JReportEnums.EventType.JOYO_LOGIN_GET_SMS_CODE_FAILED, Log.getStackTraceString(e));
	}

	@Override
	public void showFcmViewCanNotContinueToPlay() {
		// Reported as a failed login; the dialog is shown and no login info reaches the host.
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_PHONE_LOGIN, JReportEnums.EventType.JOYO_LOGIN_PHONE_LOGIN_FAILED, "当前为未成年人，并且当前在不可玩时间内");
		JFCMDialog.showFcmViewCanNotContinueToPlay(getActivity());
	}

	@Override
	public void showFcmViewCanContinueToPlay(LoginInfo info) {
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_PHONE_LOGIN, JReportEnums.EventType.JOYO_LOGIN_PHONE_LOGIN_FAILED, "当前为未成年人，当前在可玩时间内");
		// Also reported as a failed login, yet loginSuccess is passed as the dialog's callback, so
		// the host receives the info only through that callback.
		JFCMDialog.showFcmViewCanContinueToPlay(getActivity(), () -> loginSuccess(info));
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (Preconditions.isNull(context)) {
			return;
		}

		if (context instanceof OnVerifyInterface) {
			mInterface = (OnVerifyInterface) context;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments mPhoneNum stays null, which the code-finished listener treats as an
		// error.
		if (getArguments() != null) {
			mPhoneNum = getArguments().getString(KEY_PHONE_NUM);
			JoyoLogger.d("phoneNum = %s", mPhoneNum);
		}
	}

	@Override
	protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
		mBinding = new CaptchaVerifyFragmentBinding(view);
		mBinding.mIvBack.setOnClickListener(v -> closeVerifyView());
		String sendToPhoneFormat = getString("joyo_tv_send_to_phone");
		// The format string receives the raw phone number as its only argument.
		mBinding.mTvSendToPhone.setText(String.format(sendToPhoneFormat, mPhoneNum));

		// The countdown starts as soon as the view is created, and tapping the button asks for a
		// new code.
		mBinding.mBtnCountDown.setCountLength(60);
		mBinding.mBtnCountDown.start();
		mBinding.mBtnCountDown.setOnClickListener(v -> resendCaptcha());

		mBinding.mEtVerifyCode.setOnTextFinishListener((text, length) -> {
			JoyoLogger.d("phone num = %s, verify code length = %d", mPhoneNum, length);
			// Both the code and the phone number must be non-empty; otherwise only an error toast
			// is shown and no request is made.
			if (!Strings.isEmpty(text) && !Strings.isEmpty(mPhoneNum)) {
				JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_PHONE_LOGIN, JReportEnums.EventType.JOYO_LOGIN_PHONE_LOGIN_START, null);
				mPresenter.verifyCode(mPhoneNum, text);
			} else {
				showToastByTextId("joyo_verify_code_error");
			}
		});
		mBinding.mEtVerifyCode.setOnClickListener(v -> {
			ViewHelper.showKeyboardByEditText(mBinding.mEtVerifyCode);
		});
	}

	private void resendCaptcha() {
		JReporter.get().loginReport(JReportEnums.EventCategory.JOYO_LOGIN_GET_SMS_CODE, JReportEnums.EventType.JOYO_LOGIN_GET_SMS_CODE_START, null);
		mPresenter.resendVerifyCode(mPhoneNum);
	}

	public void closeVerifyView() {
		if (null != mInterface) {
			mInterface.closeVerifyView();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroys the countdown together with the view, since a new binding and countdown are
		// made in the next onFragmentViewCreated.
		mBinding.mBtnCountDown.destroy();
	}

	@Override
	protected String contentViewName() {
		return "joyo_fragment_verify_captcha";
	}

	public interface OnVerifyInterface {
		/**
		 * 验证码登录成功
		 * @param loginInfo 登录信息
		 */
		void loginSuccess(LoginInfo loginInfo);

		/**
		 * 验证码验证成功 未实名
		 * @param loginInfo 登录信息
		 */
		void toAuthRealName(LoginInfo loginInfo, String phoneNum);

		/**
		 * 关闭当前验证码界面
		 */
		void closeVerifyView();
	}
}
