/*
 * The public SDK contract: setup through init and a global callback, plugin accessors, event
 * logging, exit, extension APIs and agreement pages; DefaultSdkImpl implements it.
 */
package com.zennetra.union.sdk;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.callback.JYEasySdkGlobalCallback;
import com.zennetra.union.sdk.plugin.IAd;
import com.zennetra.union.sdk.plugin.IChannel;
import com.zennetra.union.sdk.plugin.ICrash;
import com.zennetra.union.sdk.plugin.ISocial;
import com.zennetra.union.sdk.plugin.ITracker;

import java.util.Map;

public interface ISdk {

    /**
     * 注册监听。
     *
     * @param jyEasySdkCallback 监听
     */
    void registerGlobalCallback(JYEasySdkGlobalCallback jyEasySdkCallback);

    /**
     * 初始化。
     *
     * @param parameters 参数。
     * @param callback   结果监听。
     */
    void init(Map<String, String> parameters, JYEasySdkCallback callback);

    /**
     * Each accessor returns the plugin for one area, and DefaultSdkImpl fetches it from
     * PluginCreator on every call.
     */
    IChannel getChannel();

    IAd getAd();

    ISocial getSocial();

    ICrash getCrash();

    ITracker getTracker();

    void logEvent(Map<String, String> parameters);

    void logEvent(String event, Map<String, String> parameters);

    void exit(Map<String, String> parameters, JYEasySdkCallback sdkCallback);

    /**
     * event selects the API; DefaultSdkImpl runs SDK-level ids itself and forwards the rest to the
     * channel plugin.
     */
    void extendApi(int event, Map<String, String> parameters, JYEasySdkCallback sdkCallback);

    /**
     * 展示协议。
     *
     * @param agreementType 0. 隐私摘要；1. 用户协议；2. 隐私保护协议；3. 儿童指南。
     */
    void showJoyoAgreement(int agreementType);
}
