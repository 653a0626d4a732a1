package com.zennetra.union.sdk.internal.extend;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;

import java.util.Map;

/**
 * 系统内部扩展功能类
 */
public interface IExtendApi {

    /**
     * 提供方法执行
     *
     * @param apiCode code api获取方法实现代码
     * @param parameters 辅助参数
     */
    void executeApi(int apiCode, Map<String,String> parameters, JYEasySdkCallback callback);
}
