package com.zennetra.sdk.internal.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zennetra.sdk.callback.JoyoSdkCallback;

import org.json.JSONObject;

/**
 * Entry points the game calls into the SDK. The game passes its listener for operation results
 * through registerCallback.
 */
public interface SdkInterface extends SdkPropertiesInterface {
    /**
     * 初始化 SDK
     *
     * @param activity Activity上下文
     * @param params   初始化所需的参数
     */
    void init(Activity activity, JSONObject params);

    /**
     * 显示广告
     *
     * @param activity Activity上下文
     * @param position 广告位的位置
     * @param params   广告相关参数
     */
    void showAd(Activity activity, int position, JSONObject params);

    /**
     * 登录
     *
     * @param activity Activity上下文
     */
    void login(Activity activity);

    /**
     * 登录
     *
     * @param activity Activity上下文
     * @param params   登录所需的参数
     */
    void login(Activity activity, JSONObject params);

    /**
     * 支付
     *
     * @param activity Activity上下文
     * @param params   支付所需的信息
     */
    void pay(Activity activity, JSONObject params);

    /**
     * Logs out the current account. params carries any extra data the implementation needs.
     */
    void logout(Activity activity, JSONObject params);

    /**
     * 退出应用
     *
     * @param activity Activity上下文
     * @param params   退出的时候所需要使用的参数
     */
    void exit(Activity activity, JSONObject params);

    /**
     * 获取设备信息
     */
    JSONObject getDeviceInfo();

    /**
     * 激活接口
     *
     * @param activity Activity上下文
     * @param params   激活所需的参数
     */
    void active(Activity activity, JSONObject params);

    /**
     * 进入用户中心
     *
     * @param activity Activity上下文
     */
    void userCenter(Activity activity);

    /**
     * 分享功能
     *
     * @param activity Activity上下文
     * @param params   分享所携带的相关信息
     */
    void share(Activity activity, JSONObject params, Bitmap bitmap);

    /**
     * 注册回调接口
     *
     * @param callback 回调 listener 对象
     */
    void registerCallback(JoyoSdkCallback callback);

    /**
     * 切换帐号接口
     *
     * @param activity Activity上下文
     */
    void switchAccount(Activity activity, JSONObject params);

    /**
     * 展示悬浮按钮
     *
     * @param activity Activity上下文
     */
    void showFloatView(Activity activity);

    /**
     * 隐藏悬浮按钮
     *
     * @param activity Activity上下文
     */
    void hideFloatView(Activity activity);

    /**
     * 角色信息回调
     * 主要是角色创建、升级、进入和退出时调用的数据采集接口；
     *
     * @param activity   Activity上下文
     * @param actionType 角色的相关动作类型:1 角色创建，2 角色升级，3 进入游戏，4 退出游戏
     * @param params     角色相关的参数
     */
    void setRoleData(Activity activity, int actionType, JSONObject params);

    /**
     * 删除账号接口
     *
     * @param activity Activity上下文
     */
    void deleteAccount(Activity activity);

    /**
     * 显示用户协议
     *
     * @param activity Activity上下文
     * @param type     协议类型：1 用户协议，2隐私政策，3 儿童保护
     */
    void showAgreement(Activity activity, int type);

    /**
     * 游戏绑定账号
     */
    void bindAccount(Activity activity);

    /**
     * 事件上报
     */
    void eventReport(JSONObject params);

    /**
     * 获取用户信息
     */
    JSONObject getUserInfo();

    /**
     * 用户同意隐私政策通知回调
     */
    void onPrivacyAgreed(Context context);

    /**
     * 游戏拓展功能
     */
    void pluginExtend(Activity activity, JSONObject jsonObject);

    /**
     * 由各个页面通过 onActivityResult: 来调用 sdk 的 onactivityresult 函数 ；
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Values for the type argument of showAgreement.
     */
    interface Agreement {
        int USER = 1;
        int PRIVACY = 2;
        int CHILDREN = 3;
    }

    /**
     * Values for the actionType argument of setRoleData.
     */
    interface Role {
        int CREATE_ROLE = 1;
        int ROLE_UPGRADE = 2;
        int ENTER_GAME = 3;
        int EXIT_GAME = 4;
    }
}
