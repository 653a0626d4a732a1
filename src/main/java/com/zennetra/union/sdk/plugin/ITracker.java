package com.zennetra.union.sdk.plugin;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;

import java.util.Map;

/**
 * 数据统计 SDK 插件接口
 */
public interface ITracker {

    /**
     * 初始化
     */
    void init(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 数据埋点
     *
     * @param eventName 事件名称
     * @param params    其他数据参数信息
     */
    void logEvent(String eventName, Map<String, String> params);

    /**
     * 数据埋点
     */
    void logEvent(String eventName, Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 数据埋点
     *
     * @param params 其他数据参数信息
     */
    void logEvent(Map<String, String> params);

}
