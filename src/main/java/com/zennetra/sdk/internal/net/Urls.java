/*
 * Holds the backend endpoint URLs, built once at interface initialization by joining a base URL
 * with each path. Reader fills both base URLs from one read of the JY_SDK_Platform.json asset,
 * which is decrypted or not according to app meta-data, and uses fixed defaults when values are
 * empty or the read fails. The privacy links come from string resources. All of this runs during
 * interface initialization, so JoYoCommonProvider.sContext must already be set when a non-constant
 * field is first read.
 */
package com.zennetra.sdk.internal.net;

import android.text.TextUtils;

import com.zennetra.core.basics.Assets;
import com.zennetra.core.basics.JoYoCommonProvider;
import com.zennetra.core.basics.android.MetaDataHelper;
import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.logger.JoyoLogger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public interface Urls {

    /**
     * These are compile-time constants, so reads of them are inlined and don't trigger the Reader
     * lookups. They lack the trailing slash that the paths below need.
     */
    String DEFAULT_BASE_ACCOUNT_URL = "https://account.platform.example";
    String DEFAULT_BASE_PAY_URL = "https://pay.platform.example";

    /**
     * Each path below is appended with no leading slash, relying on Reader to end the base with
     * "/"; the default base gets "/" added, and "account/info" follows it directly.
     */
    String BASE_URL = Reader.readBaseAccountUrl();
    /**
     * readBaseUrl has already set sBasePayUrl by now, so this returns it without a second read.
     */
    String BASE_PAY_URL = Reader.readBasePayUrl();

    /**
     * *********************************************
     * ******************** 登录/注册模块 ********************
     * *********************************************
     */
    /*登录-发送验证码*/
    String LOGIN_PHONE_CODE = BASE_URL + "account/login/phone/code";
    /*登录-手机号登录*/
    String LOGIN_PHONE = BASE_URL + "account/login/phone";
    /*实名认证*/
    String LOGIN_ID_CHECK = BASE_URL + "account/login/id_check";
    /*session 自动登录*/
    String LOGIN_SESSION = BASE_URL + "account/login/session";

    /**
     * *********************************************
     * ******************* 中心(账号)模块 ********************
     * *********************************************
     */
    /*用户中心信息*/
    String ACCOUNT_INFO = BASE_URL + "account/info";
    /*昵称修改*/
    String ACCOUNT_UPDATE_NICKNAME = BASE_URL + "account/update_nickname";
    /*头像列表*/
    String ACCOUNT_AVATAR_LIST = BASE_URL + "account/avatar_list";
    /*头像保存*/
    String ACCOUNT_UPDATE_AVATAR = BASE_URL + "account/update_avatar";
    /*退出登录（切换账号）*/
    String ACCOUNT_LOGOUT = BASE_URL + "account/logout";
    /*删除账号*/
    String ACCOUNT_DELETE_ACCOUNT = BASE_URL + "account/del_account";
    /*客户端上传日志*/
    String CLIENT_REPORT_UPLOAD = BASE_URL + "account/client_report_upload";

    /**
     * *********************************************
     * ******************** 支付模块 ********************
     * *********************************************
     */
    /*预支付接口*/
    String PAY_APP_PREPAY_CREATE = BASE_PAY_URL + "pay/app/prepay/create";
    /*失败订单处理接口*/
    String ORDER_FAIL = BASE_PAY_URL + "pay/app/order/fail";

    /**
     * *********************************************
     * ********************* 隐私 **********************
     * *********************************************
     */

    String USER_AGREEMENT = getPrivacyUrl("joyo_union_user_agreement");
    /**
     * Like USER_AGREEMENT above, each of these is read once at initialization and not refreshed
     * later.
     */
    String PRIVACY_PROTOCOL = getPrivacyUrl("joyo_union_privacy_protocol");
    String PRIVACY_POLICY_CHILD_GUIDE = getPrivacyUrl("joyo_union_privacy_policy_child_guide");

    /**
     * Returns the string resource named resName, so the privacy links are plain resource values
     * not built on BASE_URL.
     */
    static String getPrivacyUrl(String resName) {
        return ResourceHelper.getString(resName);
    }

    final class Reader {
        /**
         * Used when the app meta-data has no value for the encryption flag, so the config asset is
         * read as encrypted by default.
         */
        private static final boolean DEFAULT_ENCRYPTED = true;

        private static String sBaseAccountUrl;
        private static String sBasePayUrl;

        /**
         * One read fills both URLs. Empty values take the defaults, and each URL ends with a
         * slash. When the config can't be read or parsed, both URLs are the defaults.
         */
        private static void readBaseUrl() {
            try {
                // The flag's meta-data key is the package name plus ".encrypted", e.g.
                // com.example.game.encrypted.
                String encryptedKey = JoYoCommonProvider.sContext.getPackageName() + ".encrypted";
                boolean encrypted = MetaDataHelper.booleanMetaValue(JoYoCommonProvider.sContext,
                        encryptedKey, DEFAULT_ENCRYPTED);
                String assetJson = Assets.readConfig("JY_SDK_Platform.json", encrypted);
                JSONObject jsonObject = new JSONObject(assetJson);
                // optString returns an empty string for a missing key, and the checks below then
                // substitute the defaults.
                sBaseAccountUrl = jsonObject.optString("base_url");
                sBasePayUrl = jsonObject.optString("base_pay_url");
                if (TextUtils.isEmpty(sBaseAccountUrl)) {
                    sBaseAccountUrl = DEFAULT_BASE_ACCOUNT_URL;
                }
                if (TextUtils.isEmpty(sBasePayUrl)) {
                    sBasePayUrl = DEFAULT_BASE_PAY_URL;
                }
                if (!sBaseAccountUrl.endsWith("/")) {
                    sBaseAccountUrl = sBaseAccountUrl + "/";
                }
                if (!sBasePayUrl.endsWith("/")) {
                    sBasePayUrl = sBasePayUrl + "/";
                }
            } catch (IOException | JSONException e) {
                JoyoLogger.e(e, "read baseUrl");
                // The defaults lack a trailing slash, so it is added here to match the success
                // path.
                sBaseAccountUrl = DEFAULT_BASE_ACCOUNT_URL + "/";
                sBasePayUrl = DEFAULT_BASE_PAY_URL + "/";
            }
        }

        /**
         * Reads only while the cached value is empty. A completed readBaseUrl always leaves it
         * non-empty, so later calls return the cache.
         */
        private static String readBaseAccountUrl() {
            if (TextUtils.isEmpty(sBaseAccountUrl)) {
                readBaseUrl();
            }
            return sBaseAccountUrl;
        }

        /**
         * readBaseUrl fills both fields, so whichever getter runs first does the only read.
         */
        private static String readBasePayUrl() {
            if (TextUtils.isEmpty(sBasePayUrl)) {
                readBaseUrl();
            }
            return sBasePayUrl;
        }
    }
}
