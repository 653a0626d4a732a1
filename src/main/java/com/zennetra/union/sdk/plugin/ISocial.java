package com.zennetra.union.sdk.plugin;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;

import java.util.Map;

/**
 * 社交分享 SDK 插件接口
 */
public interface ISocial {

    /**
     * 初始化
     */
    void init(Map<String, String> params, JYEasySdkCallback sdkCallback);


    /**
     * 分享文本到某个平台
     */
    void shareText(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 分享图片到某个平台
     */
    void shareImage(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 分享链接到某个平台
     */
    void shareUrl(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 分享视频到某个平台
     */
    void shareVideo(Map<String, String> params, JYEasySdkCallback sdkCallback);

}
