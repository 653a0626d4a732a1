/*
 * Shows the profile editor: the nickname input starts from the argument Bundle, and the avatar
 * grid is filled from AccountModel.avatarList behind an upload entry. Confirming checks the
 * trimmed nickname and works out which of nickname and avatar differ from the argument values. It
 * then saves them one after another, nickname first, and each request starts the next only on
 * success. The listener and dismiss come last; every refusal or error shows a toast and leaves the
 * dialog open. The session code is read once, when the dialog is constructed, and used for every
 * request.
 */
package com.zennetra.sdk.internal.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.sdk.internal.ActivityMonitor;
import com.zennetra.sdk.internal.mvp.entity.Avatar;
import com.zennetra.sdk.internal.mvp.model.AccountModel;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.net.OnRequestCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Edits the nickname (1 to 8 characters) and picks an avatar from the server's list. Confirming
 * saves what changed, then tells the listener, with "" for what did not change.
 */
public class ChangeProfileDialog extends Dialog {
    private static final int NICK_NAME_LIMIT_LENGTH = 8;
    private static final int AVATAR_COLUMNS = 4;

    public interface OnChangeProfileListener {
        void onChangeProfile(String nickName, String avatar);
    }

    private final Builder mBuilder;
    private final AccountModel mModel = new AccountModel();
    /**
     * Read at construction from the stored login, so a session change while the dialog is open is
     * not seen.
     */
    private final String mSessionCode = SdkModel.readSessionCode(ActivityMonitor.get().getAppContext());
    private EditText mEtNickName;
    /**
     * Stays null until the user taps an avatar; null means the avatar is left unchanged.
     */
    private Avatar mSelectedAvatar;

    private ChangeProfileDialog(Builder builder) {
        super(builder.mActivity);
        mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceHelper.getLayoutId("joyo_dialog_change_profile"));
        mEtNickName = findViewById(ResourceHelper.getViewId("joyo_et_input"));
        // With the default empty Bundle, getString returns null, which leaves the input empty.
        mEtNickName.setText(mBuilder.mArgument.getString("nick_name"));
        findViewById(ResourceHelper.getViewId("joyo_iv_back")).setOnClickListener(v -> dismiss());
        findViewById(ResourceHelper.getViewId("joyo_btn_confirm_change")).setOnClickListener(v -> save());
        loadAvatars(findViewById(ResourceHelper.getViewId("joyo_gv_avatar_list")));
    }

    private void loadAvatars(GridView grid) {
        mModel.avatarList(mSessionCode, new Request() {
            @Override
            public void onSuccess(JSONObject data) {
                List<Avatar> avatars = new ArrayList<>();
                // The upload entry is always first, so the grid is never empty, even when the list
                // is missing.
                avatars.add(Avatar.uploadItem());
                JSONArray list = data.optJSONArray("list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    avatars.add(new Avatar(list.optJSONObject(i)));
                }
                AvatarsListAdapter adapter = new AvatarsListAdapter(mBuilder.mActivity, grid, avatars);
                adapter.setOnItemSelectListener((view, avatar, position) -> mSelectedAvatar = avatar);
                grid.setNumColumns(AVATAR_COLUMNS);
                grid.setAdapter(adapter);
                // Rounds up to whole rows: 7 entries over 4 columns give (7 + 3) / 4 = 2 rows, and
                // 8 entries also give 2.
                AvatarsListAdapter.GridViewUtils.setHeightToRows(grid, (avatars.size() + AVATAR_COLUMNS - 1) / AVATAR_COLUMNS);
            }
        });
    }

    private void save() {
        // Trimming happens before both checks, and the length limit counts UTF-16 chars, so "  Abc
        // " passes as "Abc".
        String nickName = mEtNickName.getText().toString().trim();
        if (nickName.isEmpty()) {
            toast(ResourceHelper.getString("joyo_nick_name_nonnull"));
            return;
        }
        if (nickName.length() > NICK_NAME_LIMIT_LENGTH) {
            toast(ResourceHelper.getString("joyo_nick_name_limit_8"));
            return;
        }
        // An unchanged nickname becomes "", which both skips its request and is what the listener
        // receives.
        String newNickName = nickName.equals(mBuilder.mArgument.getString("nick_name")) ? "" : nickName;
        // No selection, or the same URI as the argument's avatar, means no avatar request; a
        // missing avatar argument never compares equal, so any selection then counts as a change.
        String newAvatar = mSelectedAvatar == null || mSelectedAvatar.getUri().equals(mBuilder.mArgument.getString("avatar"))
                ? "" : mSelectedAvatar.getUri();
        Runnable done = () -> {
            if (mBuilder.mListener != null) {
                mBuilder.mListener.onChangeProfile(newNickName, newAvatar);
            }
            dismiss();
        };
        // Built back to front: done is the last step, saveAvatar wraps it, and the nickname
        // request below wraps saveAvatar. With nothing changed, done runs at once and no request
        // is sent.
        Runnable saveAvatar = TextUtils.isEmpty(newAvatar) ? done
                : () -> mModel.updateAvatar(mSessionCode, newAvatar, saved(done));
        if (TextUtils.isEmpty(newNickName)) {
            saveAvatar.run();
        } else {
            // If this request fails, the avatar is not attempted; if the later avatar request
            // fails, the nickname stays saved on the server but the listener is not called.
            mModel.updateNickName(mSessionCode, newNickName, saved(saveAvatar));
        }
    }

    /**
     * Only success moves on to next; failure and error fall to Request's toasts, which ends the
     * chain.
     */
    private Request saved(Runnable next) {
        return new Request() {
            @Override
            public void onSuccess(JSONObject data) {
                next.run();
            }
        };
    }

    private void toast(String text) {
        Toast.makeText(mBuilder.mActivity, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A refused or failed request shows why and leaves the dialog open.
     */
    private abstract class Request implements OnRequestCallback<JSONObject> {
        @Override
        public void onStart() {
        }

        @Override
        public void onFailed(int code, String message) {
            toast(message);
        }

        @Override
        public void onError(Exception e) {
            toast(ResourceHelper.getString("joyo_save_account_info_error"));
        }

        @Override
        public void onComplete() {
        }
    }

    public static class Builder {
        private final Activity mActivity;
        /**
         * Defaults to an empty Bundle, so onCreate and save never read from a null argument unless
         * setArgument is given one.
         */
        private Bundle mArgument = new Bundle();
        private OnChangeProfileListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setArgument(Bundle argument) {
            mArgument = argument;
            return this;
        }

        public Builder setChangeProfileListener(OnChangeProfileListener listener) {
            mListener = listener;
            return this;
        }

        public ChangeProfileDialog build() {
            return new ChangeProfileDialog(this);
        }
    }
}
