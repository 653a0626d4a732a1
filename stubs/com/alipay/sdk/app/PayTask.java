/*
 * Stand-in for the Alipay SDK's pay call (billing), which is not served: no Alipay app or server
 * is reached. Every order is answered unpaid (the order was not paid, "4000") unless a test calls
 * answerPaid(true), after which orders are answered paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sAnswerPaid;

    /**
     * The activity is ignored here, while the real PayTask uses it to open the payment.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: whether later orders are answered paid. */
    public static void answerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    /**
     * Answers one order string: resultStatus, memo and the order echoed back as result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // Answers at once with no payment screen and ignores showPayLoading, while the real payV2
        // waits until the user finishes paying.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sAnswerPaid ? "9000" : "4000");
        result.put("memo", sAnswerPaid ? "支付成功" : "订单未支付");
        result.put("result", orderInfo);
        return result;
    }
}
