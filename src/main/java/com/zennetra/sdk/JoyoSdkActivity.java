/*
 * Hosts the SDK's login, captcha verification, real-name and account screens as fragments in one
 * container view. The first fragment is chosen from the entrance extra on the launching intent.
 * Fragments report back through the implemented interfaces. Each callback either moves between
 * fragments with add, replace, pop and showPreFragment, or reports an outcome through
 * SdkCallbackManager and finishes the activity. Login success, real-name success and cancellation
 * use the LOGIN request code, a switch uses SWITCH_ACCOUNT, and logout and deletion use
 * LOGOUT_ACCOUNT. mContainerViewId must be resolved in onActivityCreated before any fragment
 * transaction, because every transaction targets it.
 */
package com.zennetra.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.core.mvp.BaseActivity;
import com.zennetra.sdk.internal.SdkCallbackManager;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.mvp.entity.LoginInfo;
import com.zennetra.sdk.internal.mvp.fragment.AccountFragment;
import com.zennetra.sdk.internal.mvp.fragment.CaptchaVerifyFragment;
import com.zennetra.sdk.internal.mvp.fragment.LoginGetCaptchaFragment;
import com.zennetra.sdk.internal.mvp.fragment.RealNameFragment;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.presenter.SdkPresenter;
import com.zennetra.sdk.internal.mvp.view.SdkView;

import java.util.List;

/**
 * Joyo SDK 中所有逻辑入口, 用于管理登录/注册/切换/登出等操作
 */
public class JoyoSdkActivity extends BaseActivity<SdkView, SdkModel, SdkPresenter> implements SdkView,
        LoginGetCaptchaFragment.OnLoginInterface, CaptchaVerifyFragment.OnVerifyInterface,
        RealNameFragment.OnRealNameInterface, AccountFragment.OnAccountInterface {

    /**
     * Intent extra key read by handleEntrance; its value should be one of the Entrance constants.
     */
    public static final String KEY_ENTRANCE = "entrance";

    /**
     * Values for KEY_ENTRANCE. A missing extra is treated as LOGIN, and any other unlisted value
     * leaves the container empty.
     */
    public interface Entrance {
        int LOGIN = 1;
        int USER_CENTER = 2;
        int REAL_AUTH = 3;
    }

    /**
     * Resource id of the fragment container, looked up by name at creation; every add and replace
     * uses it.
     */
    private int mContainerViewId;

    @Override
    protected String contentViewName() {
        return "joyo_activity_sdk";
    }

    @Override
    protected void onActivityCreated(Bundle bundle) {
        // The id is resolved before handleEntrance because the first replaceFragment call needs
        // the container.
        mContainerViewId = ResourceHelper.getViewId("joyo_fragment_container_view");
        handleEntrance();
    }

    private void handleEntrance() {
        Intent intent = getIntent();
        // Without an intent no fragment is shown at all.
        if (intent == null) {
            return;
        }

        int entrance = intent.getIntExtra(KEY_ENTRANCE, Entrance.LOGIN);
        switch (entrance) {
            case Entrance.LOGIN:
                replaceFragment(LoginGetCaptchaFragment.class, null);
                break;
            case Entrance.USER_CENTER:
                replaceFragment(AccountFragment.class, null);
                break;
            case Entrance.REAL_AUTH:
                // REAL_AUTH reuses the launching extras, or a new Bundle when there are none.
                // Whatever the caller passed therefore reaches RealNameFragment, along with
                // j_key_from marking this entrance.
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("j_key_from", RealNameFragment.FROM_REAL_AUTH_ENTRANCE);
                replaceFragment(RealNameFragment.class, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back-stack count is read after rollback(), so the checks below see the state it
        // leaves. They act only when exactly one entry remains, and they inspect the first
        // fragment in the manager's list.
        rollback();
        int backCount = mFragmentManger.getBackStackEntryCount();
        if (backCount == 1) {
            Fragment fragment = mFragmentManger.getFragments().get(0);
            // Backing out of the login screen reports a login cancel to the callback before the
            // activity closes.
            if (fragment instanceof LoginGetCaptchaFragment) {
                callbackCancelLogin();
                finish();
            }
            // In the account screen, closing is handed to the fragment's own closeAccountView().
            if (fragment instanceof AccountFragment) {
                ((AccountFragment) fragment).closeAccountView();
            }
        }
    }

    /**
     * Builds the LOGIN_CANCEL error JSON, logs it and dispatches it under LOGIN with CANCEL. Both
     * the back press and closeLoginView use this.
     */
    private void callbackCancelLogin() {
        String data = SdkModel.Error.LOGIN_CANCEL.toJsonString();
        JoyoLogger.e(data);
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGIN, SdkConst.ResultCode.CANCEL, data);
    }

    // <editor-fold desc="切换 Fragment">

    @Override
    public void showVerifyCodeFragment(String phoneNumber) {
        // The phone number reaches CaptchaVerifyFragment under the phone_num key.
        Bundle bundle = new Bundle();
        bundle.putString("phone_num", phoneNumber);
        addFragment(CaptchaVerifyFragment.class, bundle);
    }

    /**
     * Hides every added, visible fragment, each in its own committed transaction, before adding
     * the target. The new fragment is then the only one shown, while the hidden ones stay in the
     * manager beneath it.
     */
    protected void addFragment(Class<? extends Fragment> targetFragment, Bundle args) {
        List<Fragment> fs = mFragmentManger.getFragments();
        for (Fragment f : fs) {
            if (f.isAdded() && f.isVisible()) {
                mFragmentManger.beginTransaction().hide(f).commit();
            }
        }
        super.addFragment(mContainerViewId, targetFragment, args);
    }

    public void replaceFragment(Class<? extends Fragment> targetFragment, Bundle args) {
        super.replaceFragment(mContainerViewId, targetFragment, args);
    }

    @Override
    public void closeVerifyView() {
        // The verify fragment is popped first, and only then does showPreFragment run on what
        // remains.
        popFragment();
        showPreFragment();
    }

    // </editor-fold>

    // <editor-fold desc="通用返回">

    @Override
    public void closeLoginView() {
        callbackCancelLogin();
        finish();
    }

    // </editor-fold>

    // <editor-fold desc="登录回调">

    @Override
    public void toAuthRealName(LoginInfo info, String phone) {
        // login_info carries the pending login as a Parcelable, together with phone_num, so
        // RealNameFragment can finish the login after verification.
        Bundle bundle = new Bundle();
        bundle.putParcelable("login_info", info);
        bundle.putString("phone_num", phone);
        addFragment(RealNameFragment.class, bundle);
    }

    @Override
    public void loginSuccess(LoginInfo info) {
        JoyoLogger.d("login success == " + info);
        // Reports success with the login JSON, then finishes. realNameAuthSuccess sends the same
        // result once real-name verification is done.
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGIN, SdkConst.ResultCode.SUCCESS,
                info.toLoginSuccessJsonString());
        finish();
    }

    @Override
    public void toLoginView() {
        // Pops the current fragment, then replaces the container content with a fresh login
        // screen.
        popFragment();
        replaceFragment(LoginGetCaptchaFragment.class, null);
    }

    // </editor-fold>

    // <editor-fold desc="校验回调">

    @Override
    public void realNameAuthSuccess(LoginInfo info) {
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGIN, SdkConst.ResultCode.SUCCESS,
                info.toLoginSuccessJsonString());
        finish();
    }

    @Override
    public void closeRealNameView() {
        popFragment();
        showPreFragment();
    }

    // </editor-fold>

    // <editor-fold desc="帐号操作回调">

    @Override
    public void closeAccountView() {
        // Pops and finishes without dispatching any result.
        popFragment();
        finish();
    }

    @Override
    public void switchAccountSuccess() {
        // A successful switch is reported under SWITCH_ACCOUNT before the activity closes.
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.SWITCH_ACCOUNT,
                SdkConst.ResultCode.SUCCESS, "switch account success");
        finish();
    }

    @Override
    public void onLogoutAccountSuccess() {
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGOUT_ACCOUNT, SdkConst.ResultCode.SUCCESS,
                "switch account success");
        finish();
    }

    @Override
    public void onDeleteAccountSuccess() {
        // Fragments are cleared before reporting. The deletion then goes out under LOGOUT_ACCOUNT,
        // so the callback receives it as a logout.
        clearFragment();
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGOUT_ACCOUNT, SdkConst.ResultCode.SUCCESS,
                "delete account success, log in again");
        finish();
    }

    // </editor-fold>

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
