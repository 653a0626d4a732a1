/*
 * Reports order and purchase events to the AppLog and BDConvert libraries. init reads the app id
 * and channel from the parameter map, builds an InitConfig, creates an AppLog instance and binds
 * the conversion library to that instance. trackEvent turns a matching event's parameter map into
 * one purchase report. debug has an effect only if it runs before init, because init reads the
 * logging flag once when it builds the config.
 */
package com.zennetra.tracker;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import java.math.BigDecimal;
import java.util.Map;

public class ByteDanceTrack implements ITrack {
    private static final String TAG = "ByteDanceTrack";
    /**
     * Set only by debug and passed into the config in init; it stays false if debug is never
     * called, so library logging is off.
     */
    private boolean isLogEnable = false;
    private TrackParameter.EnvMode mEnvMode;

    @Override
    public void debug(int envMode) {
        // envMode arrives as an ordinal, DEV 0 and TEST 1, so 0 or 1 turns logging on and 2 (PROD)
        // or any other int turns it off.
        isLogEnable = envMode == TrackParameter.EnvMode.DEV.ordinal() || envMode == TrackParameter.EnvMode.TEST.ordinal();
    }

    @Override
    public void init(Application application, Map<String, String> parameters) {
        String appId = getValue(parameters,TrackParameter.TRACK_APP_ID);
        String appChannel = getValue(parameters,TrackParameter.TRACK_APP_CHANNEL);

        // Both values are required, and an empty string counts as missing, so the method returns
        // before any library is touched.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appChannel)) {
            logError("init error, track_app_id or track_app_channel is null");
            return;
        }

        Context context = application.getApplicationContext();

        if (context == null) {
            logError("init error, init function's parameter application is null");
            return;
        }

        appLogInit(context, appId, appChannel, isLogEnable);

    }

    /**
     * Returns null when the map is null or lacks the key; a key mapped to null also yields null.
     */
    private String getValue(Map<String, String> parameters,String key){
        if(parameters != null && parameters.containsKey(key)){
            return parameters.get(key);
        }
        return null;
    }

    @Override
    public void trackEvent(String event, Map<String, String> parameters) {

        trackEvent(event,parameters,null);
    }

    @Override
    public void trackEvent(String event, Map<String, String> parameters, JYTrackCallback callback) {

        // Only the order and purchase event ids are handled and other ids are ignored. A null event
        // throws NullPointerException from the string switch.
        switch (event){
            case TrackParameter.EVENT_ORDER:
            case TrackParameter.EVENT_PURCHASE:
                onEventPurchase(parameters);
                break;
        }

    }

    private void onEventPurchase(Map<String, String> parameters) {
        // The amount must be a decimal string: null throws NullPointerException and "abc" throws
        // NumberFormatException. intValue drops the fraction, so "12.34" is reported as 12.
        GameReportHelper.onEventPurchase("gift","flower",parameters.get(TrackParameter.TRANSACTION_ID),1,parameters.get(TrackParameter.PAYMENT_TYPE),
                parameters.get(TrackParameter.CURRENCY_TYPE),true,new BigDecimal(parameters.get(TrackParameter.CURRENCY_AMOUNT)).intValue());
    }

    /**
     * 字节跳动 APP Ad 初始化
     */
    private void appLogInit(Context context, String appId, String appChannel, boolean isDebug) {

        InitConfig config = new InitConfig(appId, appChannel);

        config.setUriConfig(0);

        config.setImeiEnable(false);

        config.setAutoTrackEnabled(false);
        config.setLogEnable(isDebug);

        // 开启加密与压缩
        AppLog.setEncryptAndCompress(true);

        // 初始化游戏的API
        config.setEnablePlay(true);

        // BDConvert below takes this instance, so the instance is initialized with the finished
        // config first.
        IAppLogInstance appLogInstance = AppLog.newInstance();
        appLogInstance.init(context, config);

        // 初始化转化归因 SDK
        BDConvert.getInstance().init(context, appLogInstance);
    }

    private void logDebug(String msg){
        Log.d(TAG, msg);
    }

    private void logError(String msg) {
        Log.e(TAG, msg);
    }
}
