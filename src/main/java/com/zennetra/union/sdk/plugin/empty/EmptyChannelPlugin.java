/*
 * Implements the channel interface with no working channel behind it. getSdkConfig returns fixed
 * ids. The account, payment and exit calls that take a callback answer SdkConstants.FAILURE with
 * the warning text at once. init and login also show a toast asking the user to check the
 * configuration, because the empty channel plugin is loaded. The account center, update check,
 * extended API, role data and lifecycle hooks do nothing.
 */
package com.zennetra.union.sdk.plugin.empty;

import android.app.Activity;
import android.app.Application;

import com.zennetra.union.sdk.SdkConstants;
import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.internal.common.WarnToast;
import com.zennetra.union.sdk.plugin.IChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EmptyChannelPlugin implements IChannel{

    private static final String EMPTY_WARN_MESSAGE = "This is empty implementation, You can test it after packaging it with the packaging tool";

    @Override
    public Map<String, String> getSdkConfig() {
        // A new map is built on each call, so a caller can change it without affecting later
        // calls; both "channel" and "platform" are "0".
        Map<String,String> map = new HashMap<>();
        map.put("channel","0");
        map.put("platform","0");
        return map;
    }

    @Override
    public void init(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
        // The toast comes after the callback, so the failure result is already delivered before
        // the warning is shown.
        WarnToast.showToast("当前加载的渠道是空插件。。。，请检查配置是否正确");
    }

    @Override
    public void login(JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
        WarnToast.showToast("当前加载的渠道是空插件。。。，请检查配置是否正确");
    }

    /**
     * Does nothing and has no callback, so callers get no sign that the account center is
     * unavailable.
     */
    @Override
    public void accountCenter() {

    }

    @Override
    public void switchAccount(JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void bindAccount(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void logout(JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void pay(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    @Override
    public void exit(Map<String, String> args, JYEasySdkCallback callback) {
        callback.onCallback(SdkConstants.FAILURE, SdkConstants.MessageMap.messageMap(EMPTY_WARN_MESSAGE));
    }

    /**
     * Unlike the account methods, this never calls the callback, so a caller waiting on the update
     * result gets no answer.
     */
    @Override
    public void checkUpdate(JSONObject args, JYEasySdkCallback callback) {

    }

    /**
     * The callback is never called for any apiId, so extended API requests get no reply.
     */
    @Override
    public void extendApi(int apiId, Map<String, String> args, JYEasySdkCallback callback) {

    }

    @Override
    public void setRoleData(int type, Map<String, String> args) {

    }

    @Override
    public void onAppCreate(Application application) {

    }

    @Override
    public void onAppConfigurationChanged(Application application) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }
}
