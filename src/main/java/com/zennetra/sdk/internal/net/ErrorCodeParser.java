/*
 * Turns a server error reply into a localized message. combineErrorMessage hands err_code to five
 * range-specific lookups in turn, each returning a resource string tagged with the code or null,
 * and parseMessage falls back to the generic request-error text when none matches. The code sets
 * of the five lookups don't overlap, so at most one of them yields a message. Messages read as the
 * localized text followed by the code in brackets, e.g. " [11003]".
 */
package com.zennetra.sdk.internal.net;

import com.zennetra.core.basics.Strings;
import com.zennetra.core.basics.android.ResourceHelper;

import org.json.JSONObject;

public class ErrorCodeParser {

    /**
     * Both map to the joyo_jwt_failed text in _101ErrorCode.
     */
    public static final int JWT_TIMEOUT = 10106;
    public static final int JWT_FAIL = 10107;

    /**
     * Returns a message for any err_code. For example, err_code 99999 gives the
     * joyo_net_request_error string plus " [99999]", and a missing err_code gives " [-1]".
     */
    public static String parseMessage(JSONObject object) {
        String message = combineErrorMessage(object);
        if (!Strings.isEmpty(message)) {
            return message;
        }
        // Reached only when combineErrorMessage found no message, so the code is unknown or
        // missing (-1).
        int errCode = object.optInt("err_code", -1);
        return getString("joyo_net_request_error", errCode);
    }

    /**
     * Tries each lookup in order and returns the first non-empty message, or null when err_code is
     * outside every known set. Because getString always appends the bracketed code, a matched
     * message is never empty.
     */
    public static String combineErrorMessage(JSONObject object) {
        String message;
        // Example: err_code 11003 gets null from _100ErrorCode and _101ErrorCode, then the
        // joyo_sms_code_error text plus " [11003]" from _110ErrorCode.
        message = _100ErrorCode(object);
        if (!Strings.isEmpty(message)) {
            return message;
        }
        message = _101ErrorCode(object);
        if (!Strings.isEmpty(message)) {
            return message;
        }
        message = _110ErrorCode(object);
        if (!Strings.isEmpty(message)) {
            return message;
        }
        message = _120ErrorCode(object);
        if (!Strings.isEmpty(message)) {
            return message;
        }
        message = _140ErrorCode(object);
        if (!Strings.isEmpty(message)) {
            return message;
        }

        return null;
    }

    /**
     * Covers the 100xx codes for general request, login and account errors. Several codes share
     * one message, e.g. 10006 and 10025 both give joyo_auto_login_expired.
     */
    public static String _100ErrorCode(JSONObject object) {
        String message;
        // optInt gives -1 when err_code is absent or not numeric. No case lists -1, so the default
        // branch returns null.
        int errCode = object.optInt("err_code", -1);
        switch (errCode) {
            //请求失败
            case 10001:
            case 10002:
            case 10016:
            case 10020:
                message = getString("joyo_net_request_error", errCode);
                break;
            //自动登录失败，重新登录
            case 10003:
                message = getString("joyo_auto_login_failed", errCode);
                break;
            //请先登录
            case 10005:
                message = getString("joyo_login_first", errCode);
                break;
            //该帐号登录过期，重新登录
            case 10006:
            case 10025:
                message = getString("joyo_auto_login_expired", errCode);
                break;
            //无此用户信息
            case 10007:
            case 10022:
                message = getString("joyo_user_not_exist", errCode);
                break;
            //该账号已存在
            case 10008:
                message = getString("joyo_user_exist", errCode);
                break;
            //登录请求次数频繁超限,
            case 10018:
                message = getString("joyo_frequent_visits", errCode);
                break;
            //您输入的内容不合法,请重新输入
            case 10015:
                message = getString("joyo_entered_not_legal", errCode);
                break;
            //绑定失败
            case 10021:
                message = getString("joyo_net_request_failed", errCode);
                break;
            //绑定的实名认证已有用户绑定
            case 10023:
                message = getString("joyo_id_registered", errCode);
                break;
            //实名认证失败
            case 10024:
                message = getString("joyo_real_auth_failed", errCode);
                break;
            default:
                message = null;
                break;
        }
        return message;
    }

    /**
     * Covers 10101 to 10107. The first five give the auto-login failure text, and the two token
     * codes give joyo_jwt_failed.
     */
    public static String _101ErrorCode(JSONObject object) {
        String message;
        int errCode = object.optInt("err_code", -1);
        switch (errCode) {
            case 10101:
            case 10102:
            case 10104:
            case 10103:
            case 10105:
                message = getString("joyo_auto_login_failed", errCode);
                break;
            case ErrorCodeParser.JWT_TIMEOUT:
            case ErrorCodeParser.JWT_FAIL:
                message = getString("joyo_jwt_failed", errCode);
                break;
            default:
                message = null;
                break;
        }
        return message;
    }

    /**
     * Covers 11000 to 11012, the SMS code, login and identity errors. 11004 reuses
     * joyo_auto_login_failed and 11008 reuses joyo_auto_login_expired, the same texts as some
     * 100xx codes.
     */
    public static String _110ErrorCode(JSONObject object) {
        String message;
        int errCode = object.optInt("err_code", -1);
        switch (errCode) {
            //频繁发送验证码
            case 11000:
                message = getString("joyo_frequent_send_sms_code", errCode);
                break;
            //验证码无效
            case 11001:
                message = getString("joyo_sms_code_invalid", errCode);
                break;
            //短信发送失败
            case 11002:
                message = getString("joyo_sms_send_failed", errCode);
                break;
            //登录验证码错误或已过期，请重新输入或重新获取验证码
            case 11003:
                message = getString("joyo_sms_code_error", errCode);
                break;
            //登录失效，请重新登录
            case 11004:
                message = getString("joyo_auto_login_failed", errCode);
                break;
            //实名认证失败
            case 11005:
            case 11006:
                message = getString("joyo_real_auth_failed", errCode);
                break;
            //输入的身份证信息不合法,请重新输入
            case 11007:
                message = getString("joyo_login_id_card_error_invalid", errCode);
                break;
            //登录时间过长，登录失效，请重新登录
            case 11008:
                message = getString("joyo_auto_login_expired", errCode);
                break;
            //登录版本过低
            case 11009:
                message = getString("joyo_low_login_version", errCode);
                break;
            //登录验证码不存在
            case 11010:
                message = getString("joyo_login_code_not_exist", errCode);
                break;
            //发送验证码次数过多
            case 11011:
                message = getString("joyo_send_too_many_sms_code", errCode);
                break;
            //请输入正确的手机号码
            case 11012:
                message = getString("joyo_enter_correct_mobile_number", errCode);
                break;
            default:
                message = null;
                break;
        }
        return message;
    }

    /**
     * Covers the two app configuration codes 12001 and 12002.
     */
    public static String _120ErrorCode(JSONObject object) {
        String message;
        int errCode = object.optInt("err_code", -1);
        switch (errCode) {
            case 12001:
                message = getString("joyo_app_id_wrong", errCode);
                break;
            case 12002:
                message = getString("joyo_app_info_not_found", errCode);
                break;
            default:
                message = null;
                break;
        }
        return message;
    }

    /**
     * Maps the whole 14001 to 14008 block to one SMS send failure text.
     */
    public static String _140ErrorCode(JSONObject object) {
        String message;
        int errCode = object.optInt("err_code", -1);
        switch (errCode) {
            //短信发送失败
            case 14001:
            case 14002:
            case 14003:
            case 14004:
            case 14005:
            case 14006:
            case 14007:
            case 14008:
                message = getString("joyo_sms_send_failed", errCode);
                break;
            default:
                message = null;
                break;
        }
        return message;
    }

    /**
     * Appends the numeric code in brackets to the looked-up string, e.g. key joyo_sms_code_invalid
     * with 11001 gives that resource text followed by " [11001]".
     */
    private static String getString(String key, int errCode) {
        return ResourceHelper.getString(key) + " [" + errCode + "]";
    }
}
