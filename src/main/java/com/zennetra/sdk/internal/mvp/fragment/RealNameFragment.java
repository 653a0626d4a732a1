/*
 * Real-name check screen for a login that still needs one. It reads the LoginInfo and an entry
 * marker from its arguments, validates the name and ID number locally, and sends them with the
 * login's real code through the presenter. On success it copies the check's session onto the
 * LoginInfo and remembers a passed phone number, then hands the login to the host. A minor who may
 * play passes through the can-continue dialog first.
 */
package com.zennetra.sdk.internal.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zennetra.core.basics.PatternCompiler;
import com.zennetra.core.basics.Strings;
import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.persistence.db.LoginInfoDbHelper;
import com.zennetra.sdk.internal.mvp.JoyoBaseFragment;
import com.zennetra.sdk.internal.mvp.entity.IdCheckInfo;
import com.zennetra.sdk.internal.mvp.entity.LoginInfo;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.presenter.RealNamePresenter;
import com.zennetra.sdk.internal.mvp.view.RealNameView;
import com.zennetra.sdk.internal.widget.JFCMDialog;

/**
 * The real-name screen of a login whose user has no checked real name ("login_info" holds its
 * real code). A checked name and ID number finish the login.
 */
public class RealNameFragment
		extends JoyoBaseFragment<RealNameView, SdkModel, RealNamePresenter>
		implements RealNameView {

	/**
	 * Seventeen digits followed by a digit or an X in either case; the input is trimmed before
	 * matching.
	 */
	private static final String ID_CODE_PATTERN = "\\d{17}[\\dXx]";
	/**
	 * The "j_key_from" of a real-name screen opened on its own (JoyoSdkActivity.Entrance.REAL_AUTH).
	 */
	public static final int FROM_REAL_AUTH_ENTRANCE = 291;

	/**
	 * Set only when the host implements OnRealNameInterface. The back button and the success path
	 * call it without a check.
	 */
	private OnRealNameInterface mInterface;
	private LoginInfo mLoginInfo;
	private EditText mEtRealName;
	private EditText mEtIdCode;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnRealNameInterface) {
			mInterface = (OnRealNameInterface) context;
		}
	}

	@Override
	protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
		mLoginInfo = requireArguments().getParcelable("login_info");
		// Decides where back leads: a screen opened from its own entrance returns to the login
		// view, any other is closed by the host.
		boolean fromEntrance = requireArguments().getInt("j_key_from") == FROM_REAL_AUTH_ENTRANCE;
		mEtRealName = view.findViewById(ResourceHelper.getViewId("joyo_et_real_name"));
		mEtIdCode = view.findViewById(ResourceHelper.getViewId("joyo_et_id_code"));
		view.findViewById(ResourceHelper.getViewId("joyo_iv_back")).setOnClickListener(v -> {
			if (fromEntrance) {
				mInterface.toLoginView();
			} else {
				mInterface.closeRealNameView();
			}
		});
		view.findViewById(ResourceHelper.getViewId("joyo_btn_confirm"))
				.setOnClickListener(v -> realNameAuth());
	}

	private void realNameAuth() {
		String realName = mEtRealName.getText().toString().trim();
		String idCode = mEtIdCode.getText().toString().trim();
		if (Strings.isEmpty(realName)) {
			showToastByTextId("joyo_input_correct_name");
			return;
		}
		// The name is checked first, so when both fields are wrong only the name toast shows.
		if (!PatternCompiler.matches(ID_CODE_PATTERN, idCode)) {
			showToastByTextId("joyo_input_correct_id_code");
			return;
		}
		// The real code comes from the login_info argument, so that argument must hold a login
		// still carrying one.
		mPresenter.realNameAuth(mLoginInfo.mRealCode, realName, idCode);
	}

	/**
	 * The check's login replaces the real code, so the login now counts as real-named.
	 */
	@Override
	public void realNameAuthSuccess(IdCheckInfo idCheckInfo) {
		mLoginInfo.mLoginCode = idCheckInfo.mLoginCode;
		mLoginInfo.mSessionCode = idCheckInfo.mSessionCode;
		mLoginInfo.mSessionExp = idCheckInfo.mSessionExp;
		mLoginInfo.mAntiAddictionInfo = idCheckInfo.mAntiAddictionInfo;
		mLoginInfo.mRealCode = null;
		// A phone login's number is remembered; a real-name check opened on its own has none.
		String phoneNum = requireArguments().getString("phone_num");
		if (phoneNum != null) {
			LoginInfoDbHelper.get(requireContext()).remember(phoneNum);
		}
		mInterface.realNameAuthSuccess(mLoginInfo);
	}

	@Override
	public void realNameAuthError(Exception e) {
		showToastByTextId("joyo_real_auth_error");
	}

	@Override
	public void realNameAuthFailed(int code, String message) {
		showToastByText(message);
	}

	@Override
	public void showFcmViewCanContinueToPlay(IdCheckInfo idCheckInfo) {
		// The dialog's continue action runs the ordinary success path. The session is copied and
		// the number remembered only after the user continues.
		JFCMDialog.showFcmViewCanContinueToPlay(getActivity(), () -> realNameAuthSuccess(idCheckInfo));
	}

	@Override
	public void showFcmViewCanNotContinueToPlay() {
		// There is no success path here: the login is never handed to the host.
		JFCMDialog.showFcmViewCanNotContinueToPlay(getActivity());
	}

	@Override
	protected String contentViewName() {
		return "joyo_fragment_real_name";
	}

	public interface OnRealNameInterface {
		/**
		 * 实名认证成功, 登录完成
		 */
		void realNameAuthSuccess(LoginInfo info);

		/**
		 * 关闭实名界面, 回到验证码界面
		 */
		void closeRealNameView();

		/**
		 * 回到登录界面
		 */
		void toLoginView();
	}
}
