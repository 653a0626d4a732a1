/*
 * Stand-in for ByteDance AppLog's game event helper (an analytics service, not served here):
 * records and prints each purchase it is given (see AppLog.recorded()).
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.record("purchase " + contentType + "," + contentName + "," + contentId + "," + contentNumber + ","
                + paymentChannel + "," + currency + "," + isSuccess + "," + currencyAmount);
    }
}
