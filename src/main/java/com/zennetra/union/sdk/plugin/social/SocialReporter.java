/*
 * Reports image-share events: start and success go through the shared reporter with a fixed
 * description, while failure builds a SHARE-module report.
 */
package com.zennetra.union.sdk.plugin.social;

import com.zennetra.union.sdk.internal.report.JReportEnums;
import com.zennetra.union.sdk.internal.report.JReporter;

public class SocialReporter {

    public static void shareImageStart() {

        JReporter.get().shareReport(JReportEnums.EventType.SHARE_START, "开始请求图片社交分享");
    }

    public static void shareImageSuccess() {
        JReporter.get().shareReport(JReportEnums.EventType.SHARE_SUCCESS, "请求图片社交分享成功");
    }

    /**
     * The int code is turned into text by concatenation, so 404 is sent as "404".
     */
    public static void shareImageFailed(String reason, int code, String error) {
        JReporter.newBuilder()
                .module(JReportEnums.Module.SHARE)
                .eventType(JReportEnums.EventType.SHARE_FAILED)
                .reason(reason)
                .errorCode("" + code)
                .errorMessage(error)
                .report();
    }

}
