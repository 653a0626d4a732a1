/*
 * Launches WeChat payment for a prepared order and passes the outcome on to the caller. pay stores
 * the caller's callback and the request on the single shared instance, publishes the app id to
 * BaseWXEntryActivity, checks that WeChat is installed and sends a PayReq filled field by field
 * from the request. The outcome arrives later through mInternalWeChatPayResultCallback, which
 * reads the stored request and callback, so it only works after pay has run and always refers to
 * the most recent call.
 */
package com.zennetra.sdk.internal.third;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zennetra.core.basics.android.ResourceHelper;
import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.sdk.internal.BaseWXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付类，负责拉起微信支付页面
 */
public class WeChatPay implements ThirdPay {
    /**
     * Passed to WXAPIFactory as the signature-check flag for every API instance created here.
     */
    public static final boolean CHECK_SIGNATURE = true;
    private WeChatPayRequest mWeChatPayRequest;
    private OnPayResultCallback mOnPayResultCallback;

    public static WeChatPay get() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final WeChatPay INSTANCE = new WeChatPay();
    }

    private WeChatPay() {
    }

    @Override
    public void pay(Activity activity, PayRequest request, OnPayResultCallback callback) {
        // 注入真正需要注入的回调
        mOnPayResultCallback = callback;

        // Any exception below, including a ClassCastException when a non-WeChat request is passed
        // in, is reported as code -1 with its stack trace instead of being thrown.
        try {
            mWeChatPayRequest = (WeChatPayRequest) request;
            Context applicationContext = activity.getApplicationContext();
            String wxAppId = mWeChatPayRequest.appId;
            // Written to a static field ahead of the install check, so it changes even when pay
            // then fails early.
            BaseWXEntryActivity.sWechatAppId = wxAppId;

            // When WeChat is absent, the caller gets PAY_FAILED_ARGS_ERROR with a localized
            // message and nothing is sent.
            if (!isWeChatInstalled(applicationContext, wxAppId)) {
                callback.onFailed(PAY_FAILED_ARGS_ERROR, ResourceHelper.getString("joyo_wechat_is_not_installed"));
                return;
            }

            IWXAPI api = createWXAPI(applicationContext, wxAppId);
            PayReq req = new PayReq();
            req.appId = mWeChatPayRequest.appId;
            req.partnerId = mWeChatPayRequest.partnerId;
            req.prepayId = mWeChatPayRequest.prepayId;
            req.packageValue = mWeChatPayRequest.packageValue;
            req.nonceStr = mWeChatPayRequest.nonceStr;
            req.timeStamp = mWeChatPayRequest.timestamp;
            req.sign = mWeChatPayRequest.sign;
            req.extData = mWeChatPayRequest.orderId;

            // sendReq only reports whether the request was handed to WeChat; the payment outcome
            // comes later through mInternalWeChatPayResultCallback. A false return is reported as
            // an argument error, with the whole request in the message.
            boolean result = api.sendReq(req);
            JoyoLogger.d("Call wechat pay sendReq = " + result);
            if (!result) {
                mOnPayResultCallback.onFailed(PAY_FAILED_ARGS_ERROR, "微信支付请求参数错误：" + mWeChatPayRequest);
            }
        } catch (Exception e) {
            mOnPayResultCallback.onFailed(-1, Log.getStackTraceString(e));
        }
    }

    /**
     * Creates and registers its own API instance just for this check; pay then creates a second
     * one to send the request.
     */
    private boolean isWeChatInstalled(Context context, String appId) {
        return createWXAPI(context, appId).isWXAppInstalled();
    }

    private IWXAPI createWXAPI(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, CHECK_SIGNATURE);
        api.registerApp(appId);
        return api;
    }

    // =========================== 以下是 BaseWxxEntryActivity 的回调方法，用于接收不同类型的支付回调 ===========================
    public OnWeChatPayResultCallback mInternalWeChatPayResultCallback = new OnWeChatPayResultCallback() {
        // On success the caller receives the order id of the last stored request, not the string
        // WeChat supplied.
        @Override
        public void onSuccess(String trans) {
            String orderId = mWeChatPayRequest.orderId;
            mOnPayResultCallback.onSuccess(new WeChatPayResult(orderId));
        }

        // Failure and cancel are forwarded unchanged to the callback stored by the latest pay.
        @Override
        public void onFailed(int code, String message) {
            mOnPayResultCallback.onFailed(code, message);
        }

        @Override
        public void onCanceled() {
            mOnPayResultCallback.onCanceled();
        }
    };

    /**
     * Success carries a plain string here; the internal callback turns it into a WeChatPayResult
     * for OnPayResultCallback.
     */
    public interface OnWeChatPayResultCallback {
        void onSuccess(String trans);

        void onFailed(int code, String message);

        void onCanceled();
    }

    /**
     * Maps the response type to a readable label: 1 gives the authorization label, 5 the payment
     * label, and any other value the generic one.
     */
    public static String parseCommandType(BaseResp resp) {
        int type = resp.getType();
        switch (type) {
            case 1:
                return "授权";

            case 5:
                return "支付";

            default:
                return "其它";

        }
    }

    // =========================== 以下是内部类 ===========================

    static class WeChatPayRequest implements PayRequest {
        public String appId;
        // 微信支付商户号
        public String partnerId;
        // 预支付交易会话ID
        public String prepayId;
        // 扩展字段
        public String packageValue;
        // 随机字符串
        public String nonceStr;
        // 创建订单的当前时间戳
        public String timestamp;
        // 签名
        public String sign;
        // 订单ID，用于区分支付结果
        public String orderId;
        public String extData;

        /**
         * Reads each field with optString, so a missing key does not throw.
         */
        public WeChatPayRequest(JSONObject unifiedOrderResponse) {
            orderId = unifiedOrderResponse.optString(PayUtil.ORDER_ID);
            prepayId = unifiedOrderResponse.optString(PayUtil.PREPAY_ID);
            appId = unifiedOrderResponse.optString("app_id");
            partnerId = unifiedOrderResponse.optString("partner_id");
            packageValue = unifiedOrderResponse.optString("package_value");
            nonceStr = unifiedOrderResponse.optString("nonce_str");
            timestamp = unifiedOrderResponse.optString("time_stamp");
            sign = unifiedOrderResponse.optString("sign");
        }

        @Override
        public String toString() {
            return "WeChatPayRequest{" +
                    "order=" + '\'' + orderId + '\'' +
                    "appId='" + appId + '\'' +
                    ", partnerId='" + partnerId + '\'' +
                    ", prepayId='" + prepayId + '\'' +
                    ", packageValue='" + packageValue + '\'' +
                    ", nonceStr='" + nonceStr + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", sign='" + sign + '\'' +
                    ", extData='" + extData + '\'' +
                    '}';
        }
    }

    /**
     * Passed to onSuccess; it carries only the order id of the request that was paid.
     */
    public static class WeChatPayResult implements PayResult {
        public String orderId;

        public WeChatPayResult(String orderId) {
            this.orderId = orderId;
        }
    }
}
