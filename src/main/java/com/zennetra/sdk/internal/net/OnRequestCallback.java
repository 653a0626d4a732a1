/*
 * Listener for JoyoNetwork.request: onStart comes first, then onComplete before the outcome.
 */
package com.zennetra.sdk.internal.net;

public interface OnRequestCallback<T> {

    void onStart();

    void onSuccess(T t);

    void onFailed(int code, String message);

    void onError(Exception e);

    void onComplete();
}
