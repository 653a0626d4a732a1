package com.zennetra.union.sdk.plugin;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;

import java.util.Map;

/**
 * 崩溃统计 SDK 插件接口
 */
public interface ICrash {

    /**
     * 初始化
     */
    void init(Map<String, String> params, JYEasySdkCallback sdkCallback);

}
