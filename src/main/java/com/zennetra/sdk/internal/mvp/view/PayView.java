/*
 * Reports order creation: a JSON object on success, otherwise an exception or a code with message.
 */
package com.zennetra.sdk.internal.mvp.view;

import com.zennetra.core.mvp.BaseView;

import org.json.JSONObject;

public interface PayView extends BaseView {

    void onCreateOrderSuccess(JSONObject jsonObject);

    void onCreateOrderError(Exception e);

    void onCreateOrderFailed(int code, String message);
}
