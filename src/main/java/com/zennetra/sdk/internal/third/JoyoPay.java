/*
 * Sends a payment to the provider chosen by an earlier platform call. pay turns the order JSON
 * into that provider's request type, picks the matching ThirdPay implementation and hands it the
 * activity, request and callback. The platform is stored on one shared instance, so it must be set
 * before pay and stays in force for every later call until it is changed.
 */
package com.zennetra.sdk.internal.third;

import android.app.Activity;

import com.zennetra.core.logger.JoyoLogger;

import org.json.JSONObject;

/**
 * 支付流程
 */
public class JoyoPay {
    /**
     * Read by both getPayRequest and getPaymentByPlatform, so the request type they produce
     * matches the implementation that casts it.
     */
    private ThirdPay.Platform mPlatform;

    public static JoyoPay get() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final JoyoPay INSTANCE = new JoyoPay();
    }

    private JoyoPay() {
    }

    public JoyoPay platform(ThirdPay.Platform platform) {
        this.mPlatform = platform;
        return this;
    }

    public void pay(Activity activity, JSONObject payJson, ThirdPay.OnPayResultCallback onResultCallback) {
        final ThirdPay.PayRequest payRequest = getPayRequest(payJson);
        ThirdPay payment = getPaymentByPlatform();
        payment.pay(activity, payRequest, onResultCallback);
    }

    private ThirdPay getPaymentByPlatform() {
        ThirdPay payment = null;
        switch (mPlatform) {
            case WECHAT:
                payment = WeChatPay.get();
                break;
            case ALIPAY:
                payment = new Alipay();
                break;
        }
        JoyoLogger.d("当前的支付方式：" + payment);

        return payment;
    }

    private ThirdPay.PayRequest getPayRequest(JSONObject json) {
        ThirdPay.PayRequest payRequest = null;
        switch (mPlatform) {
            case WECHAT:
                payRequest = new WeChatPay.WeChatPayRequest(json);
                break;
            case ALIPAY:
                payRequest = new Alipay.AlipayRequest(json);
                break;
        }

        JoyoLogger.d("当前的支付请求：" + payRequest);
        return payRequest;
    }
}
