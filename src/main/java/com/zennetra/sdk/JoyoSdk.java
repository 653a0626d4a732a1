/*
 * Exposes the SDK's public operations as a facade. Each method forwards its arguments unchanged to
 * the single JoyoSdkDefaultImpl instance held in mSdk, and returns its result where there is one.
 * Callers normally reach it through get(), which lazily builds one shared instance via a holder
 * class. The constructor is public, so more instances can be made, but every one delegates to the
 * same implementation object. No other state lives here, so rules such as running init before
 * login are enforced by the implementation, which reports a login failure when init has not
 * completed.
 */
package com.zennetra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zennetra.sdk.callback.JoyoSdkCallback;
import com.zennetra.sdk.internal.interfaces.SdkInterface;

import java.util.Map;

import org.json.JSONObject;

/**
 * joyo sdk 入口 <p/>
 * 此处为直接面向 SDK 使用方的一个包装, 方法说明参考 {@link SdkInterface}
 */
public class JoyoSdk {

    /**
     * The JVM loads Holder only when get() first touches it, so INSTANCE is created lazily and
     * exactly once without explicit locking.
     */
    private static class Holder {
        private static final JoyoSdk INSTANCE = new JoyoSdk();
    }

    public static JoyoSdk get() {
        return Holder.INSTANCE;
    }

    /**
     * Set once in the constructor; every forwarded call below goes to this object.
     */
    private final SdkInterface mSdk;

    public JoyoSdk() {
        mSdk = JoyoSdkDefaultImpl.get();
    }

    public void registerCallback(JoyoSdkCallback callback) {
        mSdk.registerCallback(callback);
    }

    public void init(Activity activity, JSONObject paramsJO) {
        mSdk.init(activity, paramsJO);
    }

    public void login(Activity activity, JSONObject paramsJO) {
        mSdk.login(activity, paramsJO);
    }

    /**
     * Passes null params explicitly, so this overload takes the same path as the implementation's
     * own one-argument login.
     */
    public void login(Activity activity) {
        mSdk.login(activity, null);
    }

    /**
     * 设置角色数据
     *
     * @param activity
     * @param action
     * @param paramsJO
     */
    public void setRoleData(Activity activity, int action, JSONObject paramsJO) {
        mSdk.setRoleData(activity, action, paramsJO);
    }

    public void pay(Activity activity, JSONObject paramsJO) {
        mSdk.pay(activity, paramsJO);
    }

    public void userCenter(Activity activity) {
        mSdk.userCenter(activity);
    }

    public void bindAccount(Activity activity) {
        mSdk.bindAccount(activity);
    }

    public void switchAccount(Activity activity, JSONObject paramsJO) {
        mSdk.switchAccount(activity, paramsJO);
    }

    public void logout(Activity activity, JSONObject paramsJO) {
        mSdk.logout(activity, paramsJO);
    }

    public void deleteAccount(Activity activity) {
        mSdk.deleteAccount(activity);
    }

    public void exit(Activity activity, JSONObject paramsJO) {
        mSdk.exit(activity, paramsJO);
    }

    public JSONObject getUserInfo() {
        return mSdk.getUserInfo();
    }

    public JSONObject getDeviceInfo() {
        return mSdk.getDeviceInfo();
    }

    public void showFloatView(Activity activity) {
        mSdk.showFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        mSdk.hideFloatView(activity);
    }

    public void showAd(Activity activity, int type, JSONObject paramsJO) {
        mSdk.showAd(activity, type, paramsJO);
    }

    public void share(Activity activity, JSONObject paramsJO, Bitmap bitmap) {
        mSdk.share(activity, paramsJO, bitmap);
    }

    public void active(Activity activity, JSONObject paramsJO) {
        mSdk.active(activity, paramsJO);
    }

    public void showAgreement(Activity activity, int type) {
        mSdk.showAgreement(activity, type);
    }

    public void eventReport(JSONObject jsonObject) {
        mSdk.eventReport(jsonObject);
    }

    public void pluginExtend(Activity activity, JSONObject jsonObject) {
        mSdk.pluginExtend(activity, jsonObject);
    }

    public void setChannel(Activity activity, JSONObject jsonObject) {
        mSdk.setChannel(activity, jsonObject);
    }

    /**
     * 获取 sdk 中指定的属性值
     * channel: 原始渠道号
     * subPkgChannel: 子包渠道
     *
     * @return 所有属性的 kv
     */
    public Map<String, String> getSdkProperties(Activity activity) {
        // The implementation always puts channel and adds subPkgChannel only when the sub-channel
        // reader returns a non-empty value, so the map holds one or two entries.
        return mSdk.getSdkProperties(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mSdk.onActivityResult(activity, requestCode, resultCode, data);
    }
}
