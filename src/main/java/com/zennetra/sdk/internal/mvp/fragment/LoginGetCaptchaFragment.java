/*
 * Phone-number login screen that requests an SMS code. The button validates input, keeps the
 * number, reports the start and asks the presenter for a code. The presenter answers through the
 * LoginView callbacks, and on success the host opens the code screen for the kept number. The
 * options icon is shown only while the login database has entries; its drop-down lets the user
 * pick a number or forget one.
 */
package com.zennetra.sdk.internal.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zennetra.core.basics.PatternCompiler;
import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.persistence.db.LoginInfoContract;
import com.zennetra.core.persistence.db.LoginInfoDbHelper;
import com.zennetra.sdk.internal.mvp.JoyoBaseFragment;
import com.zennetra.sdk.internal.mvp.model.CaptchaVerifyModel;
import com.zennetra.sdk.internal.mvp.presenter.LoginPresenter;
import com.zennetra.sdk.internal.mvp.view.LoginView;
import com.zennetra.sdk.internal.mvp.viewbinding.LoginGetCaptchaFragmentBinding;
import com.zennetra.sdk.internal.report.JReportEnums;
import com.zennetra.sdk.internal.report.JReporter;
import com.zennetra.sdk.internal.widget.LocalAccountAdapter;

import java.util.List;

/**
 * The login screen: a phone number and the agreement box. A well-formed number with the box
 * ticked gets an SMS code, and the code screen opens. The options button beside the number lists
 * the numbers that logged in on this device, when there are any.
 */
public class LoginGetCaptchaFragment
		extends JoyoBaseFragment<LoginView, CaptchaVerifyModel, LoginPresenter>
		implements LoginView {

	/**
	 * Eleven digits, the first of them 1; the field is trimmed before matching, so surrounding
	 * spaces do not fail it.
	 */
	private static final String PHONE_PATTERN = "1\\d{10}";

	private LoginGetCaptchaFragmentBinding mBinding;
	/**
	 * Set only when the host context implements OnLoginInterface. The close and success handlers
	 * call it without a null check, so the host must implement it.
	 */
	private OnLoginInterface mInterface;
	/**
	 * The number that was actually sent for a code. The success callback opens the code screen for
	 * this number, not for whatever the field holds by then.
	 */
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
		mBinding.mIvOptions.setOnClickListener(v -> showLocalAccounts());
		// Hidden when nothing is remembered, so the drop-down is never opened on an empty list.
		boolean remembered = !LoginInfoDbHelper.get(requireContext()).entries().isEmpty();
		mBinding.mIvOptions.setVisibility(remembered ? View.VISIBLE : View.GONE);
	}

	/**
	 * The remembered numbers under the phone field: a row fills the field, its delete icon
	 * forgets the number.
	 */
	private void showLocalAccounts() {
		LoginInfoDbHelper db = LoginInfoDbHelper.get(requireContext());
		// The adapter and both listeners share this one list, so a removal below changes both the
		// shown rows and the positions that clicks resolve to.
		List<LoginInfoContract.LoginInfoEntry> entries = db.entries();
		LocalAccountAdapter adapter = new LocalAccountAdapter(requireContext(), entries);
		ListView list = new ListView(requireContext());
		list.setAdapter(adapter);
		// The popup is as wide as the phone field, so it lines up under the field when shown as
		// its drop-down.
		PopupWindow popup = new PopupWindow(list, mBinding.mEtInputPhoneNum.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(requireContext().getDrawable(ResourceHelper.getDrawableId("joyo_shape_bg_popup_window")));
		list.setOnItemClickListener((parent, row, position, id) -> {
			mBinding.mEtInputPhoneNum.setText(entries.get(position).mPhoneNum);
			popup.dismiss();
		});
		adapter.setOnItemListener((row, position) -> {
			// The number is removed from the shared list and forgotten in the database, then the
			// rows refresh. When the last entry goes, the popup closes and the icon hides,
			// matching the check made when the view was created.
			db.forget(entries.remove(position).mPhoneNum);
			adapter.notifyDataSetChanged();
			if (entries.isEmpty()) {
				popup.dismiss();
				mBinding.mIvOptions.setVisibility(View.GONE);
			}
		});
		popup.showAsDropDown(mBinding.mEtInputPhoneNum);
	}

	private void getCaptcha() {
		String phoneNum = mBinding.mEtInputPhoneNum.getText().toString().trim();
		// The number is checked before the agreement box, so when both are wrong only the number
		// toast shows.
		if (!PatternCompiler.matches(PHONE_PATTERN, phoneNum)) {
			showToastByTextId("joyo_input_correct_phone_num");
			return;
		}
		if (!mBinding.mCbAgreement.isChecked()) {
			showToastByTextId("joyo_agreement_tips");
			return;
		}
		mPhoneNum = phoneNum;
		// The start event is reported only after both checks pass; the failure callbacks below
		// report the outcomes.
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
		// A request error reports the stack trace, where a server failure reports its code and
		// message.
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
