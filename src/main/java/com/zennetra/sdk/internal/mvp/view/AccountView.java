/*
 * Callbacks a presenter uses to report account requests back to the screen: loading account info,
 * switching account, logging out and deleting the account, each with success, error and failed
 * outcomes.
 */
package com.zennetra.sdk.internal.mvp.view;

import com.zennetra.core.mvp.BaseView;
import com.zennetra.sdk.internal.mvp.entity.Account;

public interface AccountView extends BaseView {

    void getAccountInfoError();

    void getAccountInfoFailed(int code, String message);

    void getAccountInfoSuccess(Account account);

    /**
     * 切换账号
     */
    void onSwitchAccountSuccess();

    void onSwitchAccountError();

    void onSwitchAccountFailed();

    /**
     * 退出登录
     */
    void onLogoutAccountSuccess();

    void onLogoutAccountError();

    void onLogoutAccountFailed();

    /**
     * 删除账号
     */
    void onDeleteAccountSuccess();

    void onDeleteAccountError();

    void onDeleteAccountFailed(int code, String message);
}
