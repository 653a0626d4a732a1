/*
 * Ties each request's start and completion to the view's loading indicator and leaves the result
 * methods to subclasses.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import com.zennetra.core.mvp.BaseView;
import com.zennetra.sdk.internal.net.OnRequestCallback;

import org.json.JSONObject;

/**
 * A request of a screen's presenter: the screen shows its loading indicator while it runs.
 */
abstract class LoadingCallback implements OnRequestCallback<JSONObject> {
    private final BaseView mView;

    LoadingCallback(BaseView view) {
        mView = view;
    }

    @Override
    public void onStart() {
        // The presenters override only the result methods, so every request shows and hides
        // loading through this pair.
        mView.showLoading();
    }

    @Override
    public void onComplete() {
        mView.hideLoading();
    }
}
