/*
 * Initialisation helpers. appReady sends the given params to Url.ACCOUNT_READY through
 * JSdkNetwork; on success it parses the JSON into an AccountReady before handing it on, and it
 * forwards start, failure, error and completion unchanged to the caller's listener. localVersion
 * reads the installed app's version name and code, and isForceUpdateVersion checks that version
 * against a list. showUpdateDialog builds a WarnDialog on the top activity from
 * Sdk.defaultConfig() that offers the update.
 */
package com.zennetra.union.sdk.internal;

import android.app.Activity;
import android.content.Context;

import com.zennetra.union.sdk.JSdkNetwork;
import com.zennetra.union.sdk.internal.common.ResourceIdentifier;
import com.zennetra.union.sdk.internal.common.Util;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;
import com.zennetra.union.sdk.internal.entity.AccountReady;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Data manipulation of initialization.
 */
public class InitModel {

    /**
     * Ready data of game initialization.
     *
     * @param requestListener Callback.
     */
    public static void appReady(Map<String, String> params, final JSdkNetwork.OnRequestListener<AccountReady> requestListener) {
        JSdkNetwork.request(Url.ACCOUNT_READY, params, new JSdkNetwork.OnRequestListener<JSONObject>() {
            @Override
            public void onStart() {
                requestListener.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSdkLogger.debug("appReady:onSuccess:response = %s", response.toString());
                // The caller's listener receives the parsed AccountReady, never the raw JSON.
                // Anything the AccountReady constructor throws is thrown inside this onSuccess.
                AccountReady readyData = new AccountReady(response);
                JSdkLogger.debug("appReady::Initialization = %s", readyData.toString());
                requestListener.onSuccess(readyData);
            }

            @Override
            public void onFailure(int code, String msg) {
                JSdkLogger.debug("appReady:onFailure:code = %s，message = %s", code, msg);
                requestListener.onFailure(code, msg);
            }

            @Override
            public void onError(Throwable e) {
                JSdkLogger.error(e, "appReady:onError:");
                requestListener.onError(e);
            }

            @Override
            public void onComplete() {
                requestListener.onComplete();
            }
        });
    }

    /**
     * Shows the dialog that tells about a new app version.
     */
    public static void showUpdateDialog(String version, String updateText, String cancelText,
                                        WarnDialog.OnDialogPositiveListener positiveListener,
                                        WarnDialog.OnDialogNegativeListener negativeListener) {
        // A top activity is required: a null one throws NullPointerException at
        // getApplicationContext below.
        Activity topActivity = Sdk.defaultConfig().getTopActivity();
        String title = ResourceIdentifier.getString("joyo_union_detected_new_version");
        String localName = Util.appVersionName(topActivity.getApplicationContext());
        // The update template gets the installed version name first and the new version second.
        // For example, local "1.2.0" and version "1.3.0" fill its two placeholders in that order.
        String message = String.format(ResourceIdentifier.getString("joyo_union_update_tips"), localName, version);
        new WarnDialog.Builder(topActivity).setTitle(title).setMessage(message)
                .setPositive(updateText, positiveListener)
                .setNegative(cancelText, negativeListener)
                .build()
                .show();
    }

    /**
     * Gets the Version of the current app.
     */
    public static AccountReady.Version localVersion() {
        Context context = Sdk.defaultConfig().getAppContext();
        String versionName = Util.appVersionName(context);
        int versionCode = Util.appVersionCode(context);
        return new AccountReady.Version(versionName, versionCode);
    }

    /**
     * Verify whether the current app version needs to be forcibly upgraded.
     *
     * @param localVersion  local version.
     * @param forceVersions force upgrade version set.
     */
    public static boolean isForceUpdateVersion(AccountReady.Version localVersion,
                                               List<AccountReady.Version> forceVersions) {
        // Null or empty inputs mean no forced update.
        if (forceVersions == null || forceVersions.isEmpty() || localVersion == null) {
            return false;
        }
        for (AccountReady.Version version : forceVersions) {
            // Code and name must both match. For example, local ("1.2.0", 12) matches an entry
            // ("1.2.0", 12) but not ("1.2.0", 13). The first match returns true.
            if (version.mCode == localVersion.mCode && version.mName.equals(localVersion.mName)) {
                return true;
            }
        }
        return false;
    }
}
