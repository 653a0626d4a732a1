/*
 * Carries out the device-side extension APIs, vibration and clipboard copy, for codes routed from
 * ApiAvailable. get() returns a single instance, which resolves the code again, switches on the
 * Api value and reads its arguments from the string map. The map keys are "text" for copying, and
 * "pattern" with an optional "repeat", or else "milliseconds", for vibration. The work itself goes
 * to SystemHelper with the application context taken from the SDK's default config.
 */
package com.zennetra.union.sdk.internal.extend;

import android.content.Context;
import android.text.TextUtils;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.internal.Sdk;
import com.zennetra.union.sdk.internal.common.SystemHelper;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.util.Map;

public class SystemExtend implements IExtendApi{

    private SystemExtend() {

    }

    /**
     * The instance is built when Holder is first loaded, which happens on the first call here; JVM
     * class initialisation runs that once even across threads.
     */
    public static SystemExtend get() {
        return Holder.INSTANCE;
    }

    @Override
    public void executeApi(int apiCode, Map<String,String> parameters, JYEasySdkCallback callback) {
        ApiAvailable.Api api = ApiAvailable.Api.valueOf(apiCode);
        if (api == null) {
            JSdkLogger.error("Called extendFunction, apiCode is null");
            return ;
        }

        execute(api, parameters, callback);
    }

    private void execute(ApiAvailable.Api api,Map<String,String> parameters,JYEasySdkCallback callback){

        switch (api) {

            case VIBRATE: {
                vibrate(parameters);
            } break;
            case COPY_TO_CLIPBOARD: {
                copyToClipboard(parameters);
            } break;
            // Known codes without a handler here, such as EXIT or SHOW_PRIVACY, are logged as not
            // implemented and otherwise dropped.
            default: {
                JSdkLogger.error("Not implemented extend function:%s",api.name());
            }
        }
    }

    /**
     * 复制的功能
     * @param parameters 辅助参数
     */
    private void copyToClipboard(Map<String,String> parameters){
        Context context = Sdk.defaultConfig().getAppContext();
        // A missing "text" key yields null, which is passed on to SystemHelper as is. A null map
        // throws here.
        String text = parameters.get("text");

        JSdkLogger.info("execute copyToClipboard");
        SystemHelper.copyToClipboard(context,text);
    }

    /**
     * 震动
     * @param parameters 辅助参数
     */
    private void vibrate(Map<String,String> parameters) {
        // containsKey runs before the null and empty checks in the two helpers, so a null map
        // throws NullPointerException at this point.
        if (parameters.containsKey("pattern")) {
            vibrateWithPattern(parameters);
        } else {
            vibrateMilliseconds(parameters);
        }
    }

    private void vibrateWithPattern(Map<String,String> parameters){
        Context context = Sdk.defaultConfig().getAppContext();

        // This check comes after the context is read. An empty map therefore still touches the SDK
        // config, but it returns without vibrating.
        if (parameters == null || parameters.isEmpty()) {
            return ;
        }

        JSdkLogger.info("execute vibrateWithPattern");
        String patternString = parameters.get("pattern");

        if (TextUtils.isEmpty(patternString)) {
            return;
        }

        // For example "0,200,100,200" gives four entries. Without repeat the pattern plays once
        // (-1); a given repeat must be a decimal integer, or Integer.parseInt throws.
        String[] patterns = patternString.split(",");
        SystemHelper.vibrate(context,
                Util.stringArrayToLongArray(patterns),
                parameters.containsKey("repeat") ? Integer.parseInt(parameters.get("repeat")) : -1);
    }

    private void vibrateMilliseconds(Map<String,String> parameters) {
        Context context = Sdk.defaultConfig().getAppContext();
        if (parameters == null || parameters.isEmpty()) {
            return ;
        }
        JSdkLogger.info("execute vibrateMilliseconds");
        // A missing "milliseconds" key passes null to Util.stringToLong. Any parsing of the value
        // is left to that helper.
        long milliseconds = Util.stringToLong(parameters.get("milliseconds"));

        SystemHelper.vibrate(context,milliseconds);
    }

    private static class Holder {
        private static final SystemExtend INSTANCE = new SystemExtend();
    }
}
