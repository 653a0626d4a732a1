/*
 * Builds a string map for one login event and posts it to the client report URL through
 * JoyoNetwork, using a single instance created eagerly.
 */
package com.zennetra.sdk.internal.report;

import android.text.TextUtils;

import com.zennetra.sdk.internal.net.JoyoNetwork;
import com.zennetra.sdk.internal.net.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the login funnel's events to the report endpoint, fire and forget.
 */
public class JReporter {
    private static final JReporter INSTANCE = new JReporter();

    public static JReporter get() {
        return INSTANCE;
    }

    /**
     * A null category or an empty reason is left out of the report.
     */
    public void loginReport(JReportEnums.EventCategory category, JReportEnums.EventType type, String reason) {
        Map<String, String> params = new HashMap<>();
        params.put("moduleName", String.valueOf(JReportEnums.MODULE_JOYO_LOGIN));
        if (category != null) {
            params.put("eventCategory", String.valueOf(category.index()));
        }
        // type is required: it is dereferenced with no null check.
        params.put("eventType", String.valueOf(type.index()));
        if (!TextUtils.isEmpty(reason)) {
            params.put("reason", reason);
        }
        // With a null callback, the result is neither checked nor retried.
        JoyoNetwork.request(Urls.CLIENT_REPORT_UPLOAD, params, null);
    }
}
