package com.zennetra.union.sdk.plugin;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道 SDK 插件的接口
 */
public interface IChannel {

    /**
     * 初始化
     */
    void init(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 登陆
     */
    void login(JYEasySdkCallback sdkCallback);

    /**
     * 注销
     */
    void logout(JYEasySdkCallback sdkCallback);

    /**
     * 账号绑定
     */
    void bindAccount(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 支付接口
     */
    void pay(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 退出游戏
     */
    void exit(Map<String, String> params, JYEasySdkCallback sdkCallback);

    /**
     * 切换账号接口
     */
    void switchAccount(JYEasySdkCallback sdkCallback);

    /**
     * 获取SDK 配置信息
     */
    Map<String, String> getSdkConfig();

    /**
     * 检查更新
     *
     * @param jsonObject  更新信息
     */
    void checkUpdate(JSONObject jsonObject, JYEasySdkCallback sdkCallback);

    /**
     * 渠道个人中心
     */
    void accountCenter();

    /**
     * Activity onCreate 生命周期回调
     */
    void onCreate(Activity activity);

    /**
     * Activity 触摸事件回调
     */
    default void dispatchTouchEvent(MotionEvent ev) {
    }

    /**
     * Activity onResume 生命周期回调
     */
    void onResume(Activity activity);

    /**
     * Activity onPause 生命周期回调
     */
    void onPause(Activity activity);

    /**
     * App 入口
     */
    void onAppCreate(Application application);

    /**
     * 配置修改事件回调
     */
    void onAppConfigurationChanged(Application application);

    /**
     * 渠道扩展接口
     *
     * @param action       游戏行为
     * @param params       参数
     * @param jyEasySdkCallback 处理结果回调
     */
    void extendApi(int action, Map<String, String> params, JYEasySdkCallback jyEasySdkCallback);

    /**
     * 设置玩家数据
     */
    void setRoleData(int type, Map<String, String> params);
}
