/*
 * Wraps the payment endpoints: creating an in-app order, requesting a prepayment, reporting a
 * failed payment, and polling an order's state. checkOrder drives the polling. It shows a loading
 * dialog and queries the state through orderStateQuery. On any result other than 199 or 200,
 * including a failure or error, it hands off to callRetryQueryOrderState, which waits one second
 * and calls checkOrder again. The static sRetryNumber is the only state these calls share, and it
 * is reset to zero whenever a check ends with a result.
 */
package com.zennetra.union.sdk.internal;

import android.text.TextUtils;

import com.zennetra.union.sdk.JSdkNetwork;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.common.tasks.JMainThread;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JYPayModel {

    public static final int PAID_NOT_SHIPPED = 199;
    public static final int PAID_AND_SHIPPED = 200;

    /**
     * Cap on queries in one check: the counter is pre-incremented before the comparison, so a
     * check makes at most three state queries (one initial, two retried) before it fails.
     */
    private static final int TOTAL_RETRY_NUMBER = 3;

    /**
     * Retry count for the current check, shared by every checkOrder call in the process; it
     * returns to zero only when a check reports success or its final failure.
     */
    private static int sRetryNumber;

    // 创建应用内订单
    public static void createGameOrderId(String uid, String openId, String commodityId,
                                         String price, int channel, int os,
                                         int cpId, int appId, JSdkNetwork.OnRequestListener<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("open_id", openId);
        params.put("commodity_id", commodityId);
        params.put("price", price);
        // Integer arguments are sent as decimal strings; for example, channel 1 becomes "1".
        params.put("channel", channel + "");
        params.put("platform", os + "");
        params.put("game_type", cpId + "");
        params.put("app_platform", appId + "");
        JSdkNetwork.request(Url.PAY_ORDER_COMMON_CREATE, params, callback);
    }

    // 下单预付款
    public static void prePay(String sessionCode, String orderId, String channel, PayCallback<JSONObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("t", sessionCode);
        Map<String, String> extra = new HashMap<>();
        extra.put("pay_channel", channel);
        extra.put("order_id", orderId);
        // The loading dialog follows the request, shown on the current top activity in onStart and
        // hidden in onComplete; the other methods only log and forward to the caller.
        JSdkNetwork.request(Url.PAY_APP_PREPAY_CREATE, params, extra, new JSdkNetwork.OnRequestListener<JSONObject>() {
            @Override
            public void onStart() {
                CommonDialog.showLoading(Sdk.defaultConfig().getTopActivity());
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSdkLogger.debug("onSuccess::prepay::%s", jsonObject.toString());
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onFailure(int code, String message) {
                JSdkLogger.debug("onFailure::prepay::code = %d, message = %s", code, message);
                callback.onFailure(code, message);
            }

            @Override
            public void onError(Throwable error) {
                JSdkLogger.error(error, "onError::prepay::");
                callback.onError(error);
            }

            @Override
            public void onComplete() {
                CommonDialog.hideLoading();
            }
        });
    }

    // 查询订单状态
    // 返回 state
    // 200：已经发货		199：成功付款但未发货
    private static void orderStateQuery(String sessionCode, String orderId, PayCallback<Integer> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("t", sessionCode);
        Map<String, String> extra = new HashMap<>();
        extra.put("order_id", orderId);
        JSdkNetwork.request(Url.PAY_APP_ORDER_STATE_QUERY, params, extra, new JSdkNetwork.OnRequestListener<JSONObject>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSdkLogger.debug("onSuccess::order/state/query::%s", jsonObject.toString());
                // optInt yields 0 when "state" is absent or not a number, and checkOrder treats 0
                // like any other non-final state, so it leads to a retry.
                int state = jsonObject.optInt("state");
                callback.onSuccess(state);
            }

            @Override
            public void onFailure(int code, String message) {
                JSdkLogger.debug("onFailure::order/state/query::code = %d, message = %s", code, message);
                callback.onFailure(code, message);
            }

            @Override
            public void onError(Throwable error) {
                JSdkLogger.error(error, "onError::order/state/query");
                callback.onError(error);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // 查询订单状态，未发货时延迟重试
    public static void checkOrder(boolean isVisibleTimeout,String sessionCode, String orderId, PayCallback<Integer> callback) {
        // Shown on every attempt, including retries; it is hidden only when the check ends with
        // success or with its final failure.
        JMainThread.runOnUiThread(() -> CommonDialog.showLoading(Sdk.defaultConfig().getTopActivity()));
        orderStateQuery(sessionCode, orderId, new PayCallback<Integer>() {
            @Override
            public void onSuccess(Integer statusCode) {
                // Only 199 and 200 end the check as success; any other state is retried as if the
                // query had failed, with the state itself as the error code.
                if (statusCode != PAID_NOT_SHIPPED && statusCode != PAID_AND_SHIPPED) {
                    callRetryQueryOrderState(isVisibleTimeout,sessionCode, orderId, statusCode,
                            "查询到订单未发货，状态码：" + statusCode, callback);
                } else {
                    callback.onSuccess(statusCode);
                    sRetryNumber = 0;
                    JMainThread.runOnUiThread(CommonDialog::hideLoading);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callRetryQueryOrderState(isVisibleTimeout,sessionCode, orderId, code, message, callback);
            }

            @Override
            public void onError(Throwable error) {
                // A thrown error is reported with code -2 if it outlasts the retries.
                callRetryQueryOrderState(isVisibleTimeout,sessionCode, orderId, -2, error.getLocalizedMessage(), callback);
            }
        });
    }

    private static void callRetryQueryOrderState(boolean isVisibleTimeout,String sessionCode, String orderId, int code, String message, PayCallback<Integer> callback) {
        // Example: the first query fails, so after 1000 ms the counter becomes 1 and checkOrder
        // runs again. A second failure makes it 2 and a third query runs. A third failure makes it
        // 3, which is not below the cap, so the last code and message go to the caller and the
        // counter resets.
        JMainThread.postDelay(() -> {
            JSdkLogger.debug("callRetryQueryOrderState:before:retry number = %d", ++JYPayModel.sRetryNumber);
            if (JYPayModel.sRetryNumber < TOTAL_RETRY_NUMBER) {
                checkOrder(isVisibleTimeout,sessionCode, orderId, callback);
            } else {
                JSdkLogger.debug("callRetryQueryOrderState:after:retry number = %d", JYPayModel.sRetryNumber);
                // The final report fires only for the call that brings the counter exactly to the
                // cap.
                if (JYPayModel.sRetryNumber == TOTAL_RETRY_NUMBER) {
                    callback.onFailure(code, message);
                    sRetryNumber = 0;
                    JMainThread.runOnUiThread(CommonDialog::hideLoading);
                }
            }
        }, 1000L);
    }

    // 订单支付失败
    public static void orderFail(String sessionCode, String errorCode, String errorMessage, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("t", sessionCode);
        Map<String, String> extra = new HashMap<>();
        // err_code is sent only when it is non-empty and Util.isInteger accepts it; err_msg and
        // order_id are always added, even when null.
        if (!TextUtils.isEmpty(errorCode) && Util.isInteger(errorCode)) {
            extra.put("err_code", errorCode);
        }
        extra.put("err_msg", errorMessage);
        extra.put("order_id", orderId);
        // Passes null as the listener, so this method gives its caller no result.
        JSdkNetwork.request(Url.ORDER_FAIL, params, extra, null);
    }

    /**
     * Result channel for payment calls: onSuccess carries the decoded data, onFailure a server
     * code and message, and onError a thrown error.
     */
    public interface PayCallback<T> {
        void onSuccess(T data);

        void onFailure(int code, String message);

        void onError(Throwable error);
    }
}
