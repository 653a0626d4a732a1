/*
 * Shows the signed-in account page. On view creation it reads the stored session code, asks the
 * presenter for account info, and fills in the nickname, id and avatar when they arrive. Switch,
 * logout and delete each go through a confirmation dialog and then call the presenter with that
 * same session code. On success the stored login status is cleared and the host activity is told
 * through OnAccountInterface; failures only show a toast. Profile edits update the view and the
 * cached Account, then dispatch an UPDATE_ACCOUNT_PROFILE callback with the changed fields.
 */
package com.zennetra.sdk.internal.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennetra.core.basics.ClickProxy;
import com.zennetra.core.basics.Preconditions;
import com.zennetra.core.basics.Strings;
import com.zennetra.core.basics.android.SystemHelper;
import com.zennetra.core.mvp.OnDialogListener;
import com.zennetra.core.widget.TipsDialog;
import com.zennetra.sdk.internal.ActivityMonitor;
import com.zennetra.sdk.internal.SdkCallbackManager;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.mvp.JoyoBaseFragment;
import com.zennetra.sdk.internal.mvp.entity.Account;
import com.zennetra.sdk.internal.mvp.model.AccountModel;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.presenter.AccountPresenter;
import com.zennetra.sdk.internal.mvp.view.AccountView;
import com.zennetra.sdk.internal.mvp.viewbinding.AccountFragmentBinding;
import com.zennetra.sdk.internal.widget.ChangeProfileDialog;
import com.zennetra.sdk.internal.widget.UserAgreementAndPrivacyPolicyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment
		extends JoyoBaseFragment<AccountView, AccountModel, AccountPresenter>
		implements AccountView {

	/**
	 * Set in onAttach only when the host activity implements OnAccountInterface; otherwise it
	 * stays null and host notifications are skipped.
	 */
	private OnAccountInterface mInterface;
	private AccountFragmentBinding mBindView;
	private static final int NICK_NAME_LIMIT_LENGTH = 8;
	private static final String CLIP_LABEL = "joyo_user_id";

	/**
	 * Read once in onFragmentViewCreated and reused for the info, switch, logout and delete
	 * requests.
	 */
	private String mSessionCode;
	private Account mAccount;

	@Override
	public void getAccountInfoSuccess(Account account) {
		// Caches the account so the profile dialog can seed its fields; for an empty avatar URL no
		// image is loaded and the current one stays.
		mAccount = account;
		mBindView.mTvNickName.setText(account.getNickName());
		mBindView.mTvUserId.setText(account.getId());
		String avatar = account.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			mBindView.mIvAvatar.loadImage(avatar);
		}
	}

	@Override
	public void getAccountInfoFailed(int code, String errMsg) {
		showToastByTextId("joyo_get_account_info_failed");
	}

	@Override
	public void getAccountInfoError() {
		showToastByTextId("joyo_get_account_info_error");
	}

	@Override
	public void onSwitchAccountSuccess() {
		// Login status is cleared before the host is told, so the host sees a logged-out state
		// when it reacts.
		SdkModel.clearLoginStatus(getActivity().getApplicationContext());
		//回调给外部 切账号成功
		if (null != mInterface) {
			mInterface.switchAccountSuccess();
		}
	}

	@Override
	public void onSwitchAccountFailed() {
		showToastByTextId("joyo_switch_account_failed");
	}

	@Override
	public void onSwitchAccountError() {
		showToastByTextId("joyo_switch_account_error");
	}

	@Override
	public void onLogoutAccountSuccess() {
		SdkModel.clearLoginStatus(getActivity().getApplicationContext());
		//回调给外部
		if (null != mInterface) {
			mInterface.onLogoutAccountSuccess();
		}
	}

	@Override
	public void onLogoutAccountFailed() {
		showToastByTextId("joyo_save_account_info_failed");
	}

	@Override
	public void onLogoutAccountError() {
		showToastByTextId("joyo_logout_error");
	}

	@Override
	public void onDeleteAccountSuccess() {
		SdkModel.clearLoginStatus(getActivity().getApplicationContext());
		if (null != mInterface) {
			mInterface.onDeleteAccountSuccess();
		}
	}

	@Override
	public void onDeleteAccountFailed(int code, String errMsg) {
		showToastByTextId("joyo_delete_account_failed");
	}

	@Override
	public void onDeleteAccountError() {
		showToastByTextId("joyo_delete_account_error");
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (Preconditions.isNull(context)) {
			return;
		}

		if (context instanceof OnAccountInterface) {
			mInterface = (OnAccountInterface) context;
		}
	}

	@Override
	protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
		// Listeners are attached before the info request goes out; its result comes back later
		// through getAccountInfoSuccess or one of the failure toasts.
		mBindView = new AccountFragmentBinding(view);
		mBindView.mIvBack.setOnClickListener(v -> closeAccountView());
		mBindView.mLayoutHeader.setOnClickListener(new ClickProxy(v -> {
			showChangeProfileDialog();
		}));
		mBindView.mIvModifyNickName.setOnClickListener(new ClickProxy(v -> {
			showChangeProfileDialog();
		}));
		mBindView.mBtnSwitchAccount.setOnClickListener(v -> showSwitchAccountDialog());
		mBindView.mBtnLogoutAccount.setOnClickListener(v -> showLogoutAccountDialog());
		mBindView.mIvCopyUserId.setOnClickListener(v -> copyIdToClipboard(mBindView));
		mBindView.mIvPolicy.setOnClickListener(v -> showUserAgreementAndPrivacyPolicyDialog());
		mBindView.mIvDeleteAccount.setOnClickListener(v -> showDeleteAccountDialog());

		mSessionCode = SdkModel.readSessionCode(ActivityMonitor.get().getAppContext());
		mPresenter.getAccountInfo(mSessionCode);
	}

	private void showUserAgreementAndPrivacyPolicyDialog() {
		// Hides this fragment while the policy dialog is up and shows it again from the dialog's
		// onDismiss.
		hideFragmentSelf();
		new UserAgreementAndPrivacyPolicyDialog
				.Builder(getActivity())
				.setDialogListener(new OnDialogListener<UserAgreementAndPrivacyPolicyDialog>() {
					@Override
					public void onDismiss() {
						showFragmentSelf();
					}
				})
				.build().show();
	}

	private void copyIdToClipboard(AccountFragmentBinding bindView) {
		String labelValue = bindView.mTvUserId. getText().toString();
		// Nothing is copied while the id field is empty, for example before account info has
		// loaded.
		if (Strings.isEmpty(labelValue)) {
			return;
		}
		// The copied text is the id exactly as displayed, under the fixed CLIP_LABEL.
		SystemHelper.copyToClipboard(CLIP_LABEL, labelValue);
		showToastByTextId("joyo_id_copied_to_clipboard");
	}

	/**
	 * Needs mAccount, which only getAccountInfoSuccess sets. Before the account has loaded, or after
	 * loading failed, a tap opens nothing.
	 */
	private void showChangeProfileDialog() {
		if (null == mAccount) {
			return;
		}
		ChangeProfileDialog.Builder builder = new ChangeProfileDialog.Builder(getActivity());
		Bundle arguments = new Bundle();
		arguments.putString("nick_name", mAccount.getNickName());
		arguments.putString("avatar", mAccount.getAvatar());
		builder.setArgument(arguments);
		builder.setChangeProfileListener((nickName, avatar) -> {
			// Collects only the fields that came back non-empty; if only a new avatar is returned,
			// the payload is {"avatar": ...} and the nickname on screen is untouched.
			JSONObject jsonObject = new JSONObject();
			if (!TextUtils.isEmpty(avatar)) {
				mBindView.mIvAvatar.loadImage(avatar);
				mAccount.setAvatar(avatar);
				try {
					jsonObject.put("avatar", avatar);
				} catch (JSONException e) {
				}
			}
			if (!TextUtils.isEmpty(nickName)) {
				mBindView.mTvNickName.setText(nickName);
				mAccount.setNickName(nickName);
				try {
					jsonObject.put("nick_name", nickName);
				} catch (JSONException e) {
				}
			}
			// When both values are empty, no callback is dispatched.
			if (jsonObject.length() > 0) {
				// 通知外部 玩家资料已修改
				SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.UPDATE_ACCOUNT_PROFILE, SdkConst.ResultCode.SUCCESS, jsonObject.toString());
			}
		});
		builder.build().show();
	}

	private void showSwitchAccountDialog() {
		TipsDialog.Builder builder = new TipsDialog.Builder(getActivity());
		// Here the left button confirms and the right one cancels; the dialog is cancelled before
		// the request goes out.
		builder.setLeftById("joyo_confirm").setRightById("joyo_cancel")
				.setMessageById("joyo_confirm_switch_account")
				.setDialogListener(new OnDialogListener<TipsDialog>() {
					@Override
					public void onLeftClick(TipsDialog dialog) {
						dialog.cancel();
						mPresenter.switchAccount(mSessionCode);
					}

					@Override
					public void onRightClick(TipsDialog dialog) {
						dialog.cancel();
					}
				});
		builder.build().show();
	}

	private void showLogoutAccountDialog() {
		TipsDialog.Builder builder = new TipsDialog.Builder(getActivity());
		builder.setLeftById("joyo_confirm").setRightById("joyo_cancel")
				.setMessageById("joyo_confirm_logout")
				.setDialogListener(new OnDialogListener<TipsDialog>() {
					@Override
					public void onLeftClick(TipsDialog dialog) {
						dialog.cancel();
						mPresenter.logout(mSessionCode);
					}

					@Override
					public void onRightClick(TipsDialog dialog) {
						dialog.cancel();
					}
				});
		builder.build().show();
	}

	private void showDeleteAccountDialog() {
		// The destructive action is on the left and the right button backs out; startCountDown is
		// called only after show.
		TipsDialog dialog = new TipsDialog.Builder(getActivity())
				.setMessageById("joyo_delete_account_hint")
				.setRightById("joyo_think_twice")
				.setLeftById("joyo_delete")
				.setDialogListener(new OnDialogListener<TipsDialog>() {
			@Override
			public void onLeftClick(TipsDialog dialog) {
				dialog.cancel();
				// Like switch and logout, the request uses the session code read at view creation,
				// not a freshly read one.
				mPresenter.deleteAccount(mSessionCode);
			}

			@Override
			public void onRightClick(TipsDialog dialog) {
				dialog.cancel();
			}
		}).build();
		dialog.show();
		dialog.startCountDown();
	}

	public void closeAccountView() {
		// Closing is delegated to the host; with no host attached the button does nothing.
		closeSelfFragment();
	}

	private void closeSelfFragment() {
		if (null != mInterface) {
			mInterface.closeAccountView();
		}
	}

	@Override
	protected String contentViewName() {
		return "joyo_fragment_account";
	}

	/**
	 * 账号页操作 的 外部回调
	 */
	public interface OnAccountInterface {
		/**
		 * 关闭 账号界面
		 */
		void closeAccountView();

		/**
		 * 账号删除成功
		 */
		void onDeleteAccountSuccess();

		/**
		 * 账号注销成功
		 */
		void onLogoutAccountSuccess();

		/**
		 * 账号切换 成功
		 */
		void switchAccountSuccess();

	}
}
