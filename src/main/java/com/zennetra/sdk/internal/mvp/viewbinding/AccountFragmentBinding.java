/*
 * Holds the account screen's views, each found once by resource name when the binding is built.
 * They cover navigation, the header with the avatar, the nickname and user ID with their edit and
 * copy icons, and the switch, logout, policy and delete-account actions.
 */
package com.zennetra.sdk.internal.mvp.viewbinding;

import android.view.View;
import android.widget.TextView;

import com.zennetra.core.mvp.ViewBinding;
import com.zennetra.core.widget.JoyoImageView;

public class AccountFragmentBinding extends ViewBinding {

    public final View mIvBack;
    public final View mLayoutHeader;
    public final JoyoImageView mIvAvatar;
    public final TextView mTvNickName;
    public final View mIvModifyNickName;
    public final TextView mTvUserId;
    public final View mIvCopyUserId;
    public final View mBtnSwitchAccount;
    public final View mBtnLogoutAccount;
    public final View mIvPolicy;
    public final View mIvDeleteAccount;

    /**
     * Each lookup goes through ViewBinding.findViewById by name. Only the views whose own type is
     * used are cast, and a cast throws here, at construction, if the layout's view has another
     * type.
     */
    public AccountFragmentBinding(View root) {
        super(root);
        mIvBack = findViewById("joyo_iv_back");
        mLayoutHeader = findViewById("joyo_layout_header");
        mIvAvatar = (JoyoImageView) findViewById("joyo_iv_user_avatar");
        mTvNickName = (TextView) findViewById("joyo_tv_user_nick_name");
        mIvModifyNickName = findViewById("joyo_iv_modify_nick_name");
        mTvUserId = (TextView) findViewById("joyo_tv_user_id");
        mIvCopyUserId = findViewById("joyo_iv_copy_user_id");
        mBtnSwitchAccount = findViewById("joyo_btn_switch_account");
        mBtnLogoutAccount = findViewById("joyo_btn_logout_account");
        mIvPolicy = findViewById("joyo_iv_policy");
        mIvDeleteAccount = findViewById("joyo_iv_delete_account");
    }
}
