/*
 * Runs an Alipay payment for an order the server has already created. The signed order string from
 * the prepay response goes to PayTask.payV2 on a background executor. The resultStatus in its
 * reply picks success, cancel or failure, which is reported to the callback on the UI thread.
 */
package com.zennetra.sdk.internal.third;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.eg.core.executor.Executors;
import com.zennetra.core.tasks.MainThread;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝支付: hands the server's order string to the Alipay SDK off the UI thread and answers on
 * the UI thread.
 */
public class Alipay implements ThirdPay {
    private static final String RESULT_PAID = "9000";
    private static final String RESULT_CANCELED = "6001";

    @Override
    public void pay(Activity activity, PayRequest params, OnPayResultCallback onResultCallback) {
        // params must be an AlipayRequest; any other PayRequest throws ClassCastException here.
        AlipayRequest request = (AlipayRequest) params;
        Executors.getExecutor().execute(() -> {
            // payV2 blocks until the payment flow returns, which is why it runs on the executor.
            Map<String, String> result = new PayTask(activity).payV2(request.orderInfo, true);
            String status = result.get("resultStatus");
            MainThread.runOnUiThread(() -> {
                if (RESULT_PAID.equals(status)) {
                    onResultCallback.onSuccess(new AlipayResult(request.orderId));
                } else if (RESULT_CANCELED.equals(status)) {
                    onResultCallback.onCanceled();
                } else {
                    // Any other status, including a missing one, is a failure; parseStatus turns
                    // "1234" into 1234 and null or non-numeric text into -1, and memo may be null.
                    onResultCallback.onFailed(parseStatus(status), result.get("memo"));
                }
            });
        });
    }

    private static int parseStatus(String status) {
        try {
            return Integer.parseInt(status);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static class AlipayRequest implements PayRequest {
        // 订单ID，用于区分支付结果
        public final String orderId;
        // 服务端签好的支付宝订单串
        public final String orderInfo;

        /**
         * optString gives an empty string for a missing key, so neither field is ever null.
         */
        AlipayRequest(JSONObject prepayResponse) {
            orderId = prepayResponse.optString(PayUtil.ORDER_ID);
            orderInfo = prepayResponse.optString("order_info");
        }
    }

    public static class AlipayResult implements PayResult {
        public String orderId;

        public AlipayResult(String orderId) {
            this.orderId = orderId;
        }
    }
}
