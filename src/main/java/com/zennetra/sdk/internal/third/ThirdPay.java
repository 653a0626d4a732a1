/*
 * Defines the contract each payment provider implements: pay takes a provider-specific request and
 * reports the outcome through the callback's success, failure or cancel methods.
 */
package com.zennetra.sdk.internal.third;

import android.app.Activity;

/**
 * 第三方支付接口抽象
 */
public interface ThirdPay {
    /**
     * Failure code WeChatPay passes to onFailed when WeChat is missing or sendReq returns false.
     */
    int PAY_FAILED_ARGS_ERROR = 4001;

    enum Platform {
        ALIPAY(101),
        WECHAT(102),
        APPLE(103),
        ;

        private final int mPlatform;

        Platform(int platform) {
            mPlatform = platform;
        }

        public int getPlatform() {
            return mPlatform;
        }
    }

    interface PayRequest {
    }

    interface PayResult {}

    interface OnPayResultCallback {
        void onSuccess(PayResult result);

        void onFailed(int code, String error);

        void onCanceled();
    }

    void pay(Activity activity, PayRequest params, OnPayResultCallback onResultCallback);
}
