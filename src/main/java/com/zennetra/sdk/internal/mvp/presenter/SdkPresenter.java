/*
 * Runs the silent login with a stored session. A welcome banner appears over the game, and after a
 * short delay the stored session code is sent to the server. The reply picks the next step by the
 * same rules as a phone login: open JoyoSdkActivity at the login or real-name entrance, show an
 * anti-addiction notice, or report success or failure to the game through SdkCallbackManager. All
 * methods are static. The banner's Handler and Runnable are the only state, and the switch-account
 * button cancels the pending login.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.core.basics.android.IntentHelper;
import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.sdk.JoyoSdkActivity;
import com.zennetra.sdk.internal.SdkCallbackManager;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.mvp.entity.AntiAddictionInfo;
import com.zennetra.sdk.internal.mvp.entity.LoginInfo;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.view.SdkView;
import com.zennetra.sdk.internal.net.OnRequestCallback;
import com.zennetra.sdk.internal.widget.JFCMDialog;

import org.json.JSONObject;

public class SdkPresenter {
    /**
     * How long the welcome banner shows before the stored session logs in, the time to switch
     * account instead.
     */
    private static final long BANNER_MILLIS = 2000;

    /**
     * JoyoSdkActivity's screens each go through their own fragment's presenter.
     */
    public SdkPresenter(SdkView view, SdkModel model) {
    }

    /**
     * Shows the welcome banner over the game, then logs in with the stored session. Its switch
     * account button opens the login screen instead.
     */
    public static void showAutoLoginBanner(Activity activity) {
        Dialog banner = new Dialog(activity);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content has been added.
        banner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        banner.setContentView(ResourceHelper.getLayoutId("joyo_dialog_logging"));
        // Not cancelable: back or an outside touch cannot close it, so only the timed login or the
        // switch button ends it.
        banner.setCancelable(false);
        Window window = banner.getWindow();
        // Anchored to the top with no dim, so the game stays visible underneath.
        window.setGravity(Gravity.TOP);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((TextView) banner.findViewById(ResourceHelper.getViewId("joyo_welcome_text")))
                .setText(ResourceHelper.getString("joyo_welcome_back"));
        // The delayed login and the button share this handler and this runnable; removeCallbacks
        // needs the same runnable instance that was posted.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable login = () -> {
            banner.dismiss();
            loginBySession(activity);
        };
        banner.findViewById(ResourceHelper.getViewId("joyo_btn_welcome_switch_account")).setOnClickListener(v -> {
            // Cancelling first stops the session login from firing after the user has chosen
            // another account.
            handler.removeCallbacks(login);
            banner.dismiss();
            openActivity(activity, JoyoSdkActivity.Entrance.LOGIN, null);
        });
        banner.show();
        // Posted after show, so the delay counts from when the banner is shown; the switch button
        // can cancel it until it fires.
        handler.postDelayed(login, BANNER_MILLIS);
    }

    /**
     * A refused session is forgotten and the login screen opens; a user without a checked real
     * name goes to the real-name screen; then the anti-addiction rules decide as for a phone login.
     */
    private static void loginBySession(Activity activity) {
        // The application context outlives the activity, and it is what the session storage calls
        // below receive.
        Context context = activity.getApplicationContext();
        // onStart and onComplete are empty: no progress is shown, and every outcome is handled by
        // the three branches.
        new SdkModel().loginBySession(SdkModel.readSessionCode(context), new OnRequestCallback<JSONObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject data) {
                LoginInfo info = new LoginInfo(data);
                // The real-name check comes first: an unchecked user goes to the real-name screen
                // with this LoginInfo, and no session is saved on this path.
                if (!info.isRealAuthed()) {
                    openActivity(activity, JoyoSdkActivity.Entrance.REAL_AUTH, info);
                    return;
                }
                AntiAddictionInfo antiAddiction = info.mAntiAddictionInfo;
                // A blocked minor gets the notice, and the game gets a LOGIN FAILURE callback; the
                // session is not saved.
                if (antiAddiction.isMinor() && !antiAddiction.isPlayable()) {
                    JFCMDialog.showFcmViewCanNotContinueToPlay(activity);
                    SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGIN, SdkConst.ResultCode.FAILURE,
                            ResourceHelper.getString("joyo_fcm_cannot_be_enter_game"));
                    return;
                }
                // The session is saved only once the user may play, before either success route.
                SdkModel.saveLoginStatus(context, info.mSessionCode, info.mSessionExp);
                if (antiAddiction.isMinor()) {
                    // An allowed minor must confirm the notice before loginSuccess runs; until
                    // then the game gets no callback.
                    JFCMDialog.showFcmViewCanContinueToPlay(activity, () -> loginSuccess(activity, info));
                } else {
                    loginSuccess(activity, info);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // A refusal means the stored session is unusable, so it is cleared and the
                // server's message is shown before the login screen opens.
                SdkModel.clearLoginStatus(context);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                openActivity(activity, JoyoSdkActivity.Entrance.LOGIN, null);
            }

            @Override
            public void onError(Exception e) {
                // Unlike a refusal, an exception leaves the stored session in place, and a generic
                // message is shown instead of a server one.
                Toast.makeText(activity, ResourceHelper.getString("joyo_auto_login_failed"), Toast.LENGTH_SHORT).show();
                openActivity(activity, JoyoSdkActivity.Entrance.LOGIN, null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static void loginSuccess(Activity activity, LoginInfo info) {
        Toast.makeText(activity, ResourceHelper.getString("joyo_login_success"), Toast.LENGTH_SHORT).show();
        // The game learns of the login only through this callback, which carries the LoginInfo as
        // JSON text.
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGIN, SdkConst.ResultCode.SUCCESS,
                info.toLoginSuccessJsonString());
    }

    private static void openActivity(Activity activity, int entrance, LoginInfo info) {
        Bundle bundle = new Bundle();
        // The entrance key picks JoyoSdkActivity's first screen; login_info is added only when
        // there is one to pass, as on the real-name route.
        bundle.putInt(JoyoSdkActivity.KEY_ENTRANCE, entrance);
        if (info != null) {
            bundle.putParcelable("login_info", info);
        }
        IntentHelper.openActivity(activity, JoyoSdkActivity.class, bundle);
    }
}
