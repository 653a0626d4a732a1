/*
 * Builds the SDK's endpoint addresses once, when the interface is first initialized. The two base
 * addresses come from the SDK platform config, each with a built-in fallback, and each endpoint
 * appends its path to one of them. The privacy page addresses are read from string resources
 * instead.
 */
package com.zennetra.union.sdk.internal;

import android.text.TextUtils;

import com.zennetra.union.sdk.internal.common.ResourceIdentifier;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

public interface Url {

    String PRIVACY_SUMMARY = getPrivacyUrl("joyo_union_privacy_summary");
    String USER_AGREEMENT = getPrivacyUrl("joyo_union_user_agreement");
    String PRIVACY_PROTOCOL = getPrivacyUrl("joyo_union_privacy_protocol");
    String PRIVACY_POLICY_CHILD_GUIDE = getPrivacyUrl("joyo_union_privacy_policy_child_guide");

    /**
     * union domain
     */
    String BASE_URL = getBaseUrl();
    /**
     * Constants are initialized in declaration order, so both bases must stay above the endpoint
     * strings that append to them. If moved below, those strings would concatenate null.
     */
    String BASE_PAY_URL = getBasePayUrl();

    /**
     * account service api
     */
    String ACCOUNT_READY = BASE_URL + "account/ready";
    String ACCOUNT_CHANNEL_LOGIN = BASE_URL + "account/login/channel";
    String CLIENT_REPORT_UPLOAD = BASE_URL + "account/client_report_upload";
    /**
     * pay service api
     */
    String PAY_APP_PREPAY_CREATE = BASE_PAY_URL + "pay/app/prepay/create";
    String PAY_ORDER_COMMON_CREATE = BASE_PAY_URL + "pay/order/common/create";
    String PAY_APP_ORDER_STATE_QUERY = BASE_PAY_URL + "pay/app/order/state/query";
    /**
     * 订单支付失败
     */
    String ORDER_FAIL = BASE_PAY_URL + "pay/app/order/fail";

    /**
     * 集团SDK服务域名
     */
    static String getBaseUrl() {
        String baseUrl = "https://account.example/";
        // If Sdk.defaultConfig() or getSdkPlatform() throws, the error is logged and the default
        // above is returned. The default also stays when the config has no base_url value.
        try {
            String configUrl = Sdk.defaultConfig().getSdkPlatform().baseUrl;
            if (!TextUtils.isEmpty(configUrl)) {
                // Adds a trailing slash when one is missing, e.g. a value ending in api becomes
                // api/, so appended paths such as account/ready join correctly.
                baseUrl = configUrl.endsWith("/") ? configUrl : configUrl + "/";
            }
        } catch (Exception e) {
            JSdkLogger.error("Can not find channel config in JY_SDK_Platform.json, please check!!!");
        }
        return baseUrl;
    }

    static String getBasePayUrl() {
        String basePayUrl = "https://pay.example/";
        try {
            // Read independently of baseUrl, so either one can fall back to its default while the
            // other uses the config.
            String configUrl = Sdk.defaultConfig().getSdkPlatform().basePayUrl;
            if (!TextUtils.isEmpty(configUrl)) {
                basePayUrl = configUrl.endsWith("/") ? configUrl : configUrl + "/";
            }
        } catch (Exception e) {
            JSdkLogger.error("Can not find channel config in JY_SDK_Platform.json, please check!!!");
        }
        return basePayUrl;
    }

    static String getPrivacyUrl(String id) {
        // For the constants above this runs once, at interface initialization, so the resource
        // lookup must work by then.
        return ResourceIdentifier.getString(id);
    }

}
