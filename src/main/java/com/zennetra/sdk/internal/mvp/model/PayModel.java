/*
 * Sends two order calls to the pay server: prepay creation, which includes whether the device id
 * lock is on, and order failure, which includes the error code and message. Both start from the
 * same three parameters built by params.
 */
package com.zennetra.sdk.internal.mvp.model;

import com.zennetra.sdk.internal.net.JoyoNetwork;
import com.zennetra.sdk.internal.net.OnRequestCallback;
import com.zennetra.sdk.internal.net.Urls;
import com.zennetra.sdk.internal.third.ThirdPay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The pay server's order calls, made with the session code as "t" and the platform's code as
 * "pay_channel".
 */
public class PayModel {

    public void prepayCreate(ThirdPay.Platform platform, String orderId, String sessionCode,
                             boolean isDeviceIdLockedOn, OnRequestCallback<JSONObject> callback) {
        Map<String, String> params = params(platform, orderId, sessionCode);
        // Sent as the text "true" or "false".
        params.put("device_id_locked", String.valueOf(isDeviceIdLockedOn));
        JoyoNetwork.request(Urls.PAY_APP_PREPAY_CREATE, params, callback);
    }

    public void orderFail(ThirdPay.Platform platform, String orderId, String sessionCode, int code,
                          String message, OnRequestCallback<JSONObject> callback) {
        Map<String, String> params = params(platform, orderId, sessionCode);
        // The code is sent as decimal text, so -1 goes as "-1".
        params.put("err_code", String.valueOf(code));
        params.put("err_msg", message);
        JoyoNetwork.request(Urls.ORDER_FAIL, params, callback);
    }

    /**
     * The platform must be non-null, since getPlatform is called on it; its value is sent as text
     * through String.valueOf.
     */
    private static Map<String, String> params(ThirdPay.Platform platform, String orderId, String sessionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("t", sessionCode);
        params.put("order_id", orderId);
        params.put("pay_channel", String.valueOf(platform.getPlatform()));
        return params;
    }
}
