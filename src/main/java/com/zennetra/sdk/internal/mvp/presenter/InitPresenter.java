/*
 * Validates the host's init JSON and keeps its values in static fields that the rest of the SDK
 * reads. It then answers INIT through SdkCallbackManager. sInitialized becomes true only on the
 * success path.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.zennetra.core.basics.JSON;
import com.zennetra.sdk.internal.SdkCallbackManager;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.mvp.entity.AccountReady;
import com.zennetra.sdk.internal.mvp.model.SdkModel;

import org.json.JSONObject;

public class InitPresenter {

    public static boolean sInitialized;
    /**
     * Null when the init parameters hold no "accountReady".
     */
    public static AccountReady sAccountReady;

    /**
     * Keeps appId, channel and the union's ready answer, then answers INIT: SUCCESS, or FAILURE
     * when appId or channel is missing.
     */
    public static void initialize(Activity activity, JSONObject configJO) {
        // A null config gives empty strings, so it fails the same check as missing keys.
        String appId = configJO == null ? "" : configJO.optString(SdkConst.APP_ID);
        String channel = configJO == null ? "" : configJO.optString(SdkConst.CHANNEL);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(channel)) {
            SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.INIT, SdkConst.ResultCode.FAILURE,
                    "appId and channel are required [" + SdkConst.ErrorCode.INIT_MISSING_PARAMETER + "]");
            return;
        }
        SdkModel.sAppId = appId;
        SdkModel.sChannel = channel;
        String accountReady = configJO.optString("accountReady");
        // An empty or missing value leaves sAccountReady null; a present one is parsed with
        // JSON.newJSON and wrapped.
        sAccountReady = TextUtils.isEmpty(accountReady) ? null : new AccountReady(JSON.newJSON(accountReady));
        // Set only after every field is stored, so code that checks it already sees appId and
        // channel.
        sInitialized = true;
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.INIT, SdkConst.ResultCode.SUCCESS, "init success");
    }
}
