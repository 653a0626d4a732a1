/*
 * Sets up crash reporting with the CrashReport library, using the app id and debug flag from the
 * SDK platform config and an optional channel from the init parameters. init reports success or
 * failure through the given callback, and setUserInfo tags later reports with a user id.
 */
package com.zennetra.union.sdk.plugin.crash.bugly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.plugin.ICrash;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

/**
 * crash实现
 */
public class PluginCrashSdkImpl implements ICrash {
    @Override
    public void init(Map<String, String> parameter, JYEasySdkCallback callback) {
        // Any Throwable, including one from a null parameter map, is caught and sent to the
        // callback as a failure built by errorMap.
        try {
            Context context = Sdk.defaultConfig().getAppContext();
            String appId = Sdk.defaultConfig().getSdkPlatform().crash.appId;
            boolean isDebug = Sdk.defaultConfig().getSdkPlatform().isDebug;
            String channel = parameter.get("channel");

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // An empty or missing channel leaves the strategy's default channel in place.
            if (!TextUtils.isEmpty(channel)) {
                strategy.setAppChannel(channel);
            }

            strategy.setDeviceModel(Build.MODEL);
            strategy.setAppPackageName(context.getPackageName());
            strategy.setAppVersion(Util.appVersionName(context));

            // The strategy must be fully configured before this call, which applies it together
            // with the app id and debug flag.
            CrashReport.initCrashReport(context, appId, isDebug, strategy);

            callback.onCallback(SdkConstants.SUCCESS, SdkConstants.MessageMap.messageMap("bugly init success"));
        } catch (Throwable t) {
            callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.errorMap(t));
        }
    }

    public void setUserInfo(Map<String, String> parameter) {
        // Takes the userId entry, so the map itself must be non-null.
        CrashReport.setUserId(parameter.get("userId"));
    }
}
