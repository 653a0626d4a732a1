/*
 * Turns account page actions into AccountModel requests and reports each outcome to AccountView.
 * Every request uses a LoadingCallback, so the view shows loading from start to completion.
 * Success, server failure and request error each map to their own view method. Only account info
 * and delete pass on the server code and message.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import com.zennetra.sdk.internal.mvp.entity.Account;
import com.zennetra.sdk.internal.mvp.model.AccountModel;
import com.zennetra.sdk.internal.mvp.view.AccountView;

import org.json.JSONObject;

/**
 * The account page's presenter. Switching account and logging out both end the session on the
 * server (account/logout); the page tells them apart.
 */
public class AccountPresenter {
    private final AccountView mView;
    private final AccountModel mModel;

    public AccountPresenter(AccountView view, AccountModel model) {
        mView = view;
        mModel = model;
    }

    public void getAccountInfo(String sessionCode) {
        mModel.accountInfo(sessionCode, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                // The raw data object goes to Account's constructor without any field check here.
                mView.getAccountInfoSuccess(new Account(data));
            }

            @Override
            public void onFailed(int code, String message) {
                mView.getAccountInfoFailed(code, message);
            }

            @Override
            public void onError(Exception e) {
                mView.getAccountInfoError();
            }
        });
    }

    public void switchAccount(String sessionCode) {
        // Nothing in this presenter clears the session stored by SdkModel; success only calls the
        // view.
        mModel.logout(sessionCode, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                mView.onSwitchAccountSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                // The code and message are dropped, so the view gets no detail about the failure.
                mView.onSwitchAccountFailed();
            }

            @Override
            public void onError(Exception e) {
                mView.onSwitchAccountError();
            }
        });
    }

    public void logout(String sessionCode) {
        mModel.logout(sessionCode, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                mView.onLogoutAccountSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                mView.onLogoutAccountFailed();
            }

            @Override
            public void onError(Exception e) {
                mView.onLogoutAccountError();
            }
        });
    }

    public void deleteAccount(String sessionCode) {
        mModel.deleteAccount(sessionCode, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                mView.onDeleteAccountSuccess();
            }

            @Override
            public void onFailed(int code, String message) {
                mView.onDeleteAccountFailed(code, message);
            }

            @Override
            public void onError(Exception e) {
                // The exception is not passed on to the view.
                mView.onDeleteAccountError();
            }
        });
    }
}
