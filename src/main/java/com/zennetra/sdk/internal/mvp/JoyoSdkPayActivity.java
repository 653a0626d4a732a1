/*
 * Runs a payment screen for one order. The order id, product name and amount come from the intent
 * extras, and the user picks Alipay or WeChat. The confirm button asks the presenter to create a
 * prepay order using the stored session code. The presenter answers through onCreateOrderSuccess,
 * onCreateOrderError or onCreateOrderFailed, and success hands the server order data to JoyoPay
 * for the chosen platform. Success, failure and cancel outcomes are dispatched as PAY results
 * through SdkCallbackManager, and cancellations and failures are also reported to the presenter
 * through orderFail with the current platform and order id.
 */
package com.zennetra.sdk.internal.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zennetra.core.basics.android.MetaDataHelper;
import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.core.mvp.BaseActivity;
import com.zennetra.core.widget.LoadingDialog;
import com.zennetra.sdk.internal.SdkCallbackManager;
import com.zennetra.sdk.internal.SdkConst;
import com.zennetra.sdk.internal.mvp.model.PayModel;
import com.zennetra.sdk.internal.mvp.model.SdkModel;
import com.zennetra.sdk.internal.mvp.presenter.PayPresenter;
import com.zennetra.sdk.internal.mvp.view.PayView;
import com.zennetra.sdk.internal.mvp.viewbinding.PayActivityBinding;
import com.zennetra.sdk.internal.third.Alipay;
import com.zennetra.sdk.internal.third.JoyoPay;
import com.zennetra.sdk.internal.third.PayUtil;
import com.zennetra.sdk.internal.third.ThirdPay;
import com.zennetra.sdk.internal.third.WeChatPay;
import com.zennetra.sdk.internal.widget.WarnDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JoyoSdkPayActivity extends BaseActivity<PayView, PayModel, PayPresenter> implements PayView {
    /**
     * These are the extra keys that whoever starts this activity puts in the intent;
     * displayPaymentInfo reads the order id, product name and amount.
     */
    public static final String KEY_USER_ID = "com.zennetra.sdk.internal.pay:user_id";
    public static final String KEY_ORDER_ID = "com.zennetra.sdk.internal.pay:order_id";
    public static final String KEY_PAYMENT_AMOUNT = "com.zennetra.sdk.internal.pay:payment_amount";
    public static final String KEY_PRODUCT_NAME = "com.zennetra.sdk.internal.pay:product_name";

    private PayActivityBinding mBinding;

    /**
     * Stays ALIPAY until the user taps WeChat, or Alipay is closed. The current value is used both
     * for the prepay request and for failure reports.
     */
    private ThirdPay.Platform mPlatform = ThirdPay.Platform.ALIPAY;
    /**
     * Set from the intent extras, and left null when there are none; it is sent with both prepay
     * requests and failure reports.
     */
    private String mOrderId;

    @Override
    protected void onActivityCreated(Bundle savedInstanceState) {
        mBinding = new PayActivityBinding(this);
        displayPaymentInfo();
        // Closing the screen reports a cancel to the server first, then tells the game, then
        // finishes; onBackPressed repeats the same steps.
        mBinding.setOnClickProxyListener(mBinding.mIvClose, view -> {
            orderFail(PayUtil.OrderFail.CANCELED);
            SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.PAY, SdkConst.ResultCode.CANCEL, "You have canceled the payment");
            finish();
        });
        setPayTypeListener();
        mBinding.setOnClickProxyListener(mBinding.mBtnConfirmPay, view -> payPrepayCreate());
    }

    @Override
    public void onBackPressed() {
        orderFail(PayUtil.OrderFail.CANCELED);
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.PAY, SdkConst.ResultCode.CANCEL, "You have canceled the payment");
        super.onBackPressed();
    }
    @Override
    protected String contentViewName() {
        return "joyo_activity_sdk_pay";
    }

    private void displayPaymentInfo() {
        // Without an intent or extras, nothing is displayed, mOrderId stays null and mPlatform
        // keeps its ALIPAY default.
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mOrderId = bundle.getString(KEY_ORDER_ID);


        String gameName = MetaDataHelper.getAppName(getApplicationContext());
        mBinding.mTvGameName.setText(gameName);

        String productName = bundle.getString(KEY_PRODUCT_NAME);
        mBinding.mTvGoodsName.setText(productName);
        String paymentAmount = bundle.getString(KEY_PAYMENT_AMOUNT);
        // The amount extra is passed through PayUtil.fenToYuan and formatted into the string
        // resource named joyo_payment_specific_amount.
        String tip = String.format(getString("joyo_payment_specific_amount"), PayUtil.fenToYuan(paymentAmount));
        mBinding.mTvPaymentAmount.setText(tip);

        // The visibility check below reads the Alipay row after managePayUi has run, so the two
        // calls must stay in this order.
        mBinding.managePayUi();
        // With Alipay closed, WeChat, the platform left, is the one chosen.
        if (mBinding.mLayoutAlipay.getVisibility() != View.VISIBLE) {
            checkWeChat();
            mPlatform = ThirdPay.Platform.WECHAT;
        }
    }

    private void setPayTypeListener() {
        mBinding.setOnClickProxyListener(mBinding.mLayoutAlipay, view -> {
            checkAliPay();
            mPlatform = ThirdPay.Platform.ALIPAY;
        });
        mBinding.setOnClickProxyListener(mBinding.mLayoutWeChat, view -> {
            checkWeChat();
            mPlatform = ThirdPay.Platform.WECHAT;
        });
    }

    private void payPrepayCreate() {
        Context context = getApplicationContext();
        String sessionCode = SdkModel.readSessionCode(context);
        // With no stored session, the user is told to log in again and the game gets a logout
        // result; the activity stays open and no order request is sent.
        if (TextUtils.isEmpty(sessionCode)) {
           String text="您的登录已过期，请重新登录";
            Toast.makeText(this,text, Toast.LENGTH_SHORT).show();
            logout();
        } else {
            // Every request from this screen passes a constant false for this flag.
            boolean isDeviceIdLockedOn = false;
            mPresenter.payPrepayCreate(mPlatform, mOrderId, sessionCode, isDeviceIdLockedOn);
        }
    }

    private void checkWeChat() {
        mBinding.mIvAliPayStatus.setImageResource(getCheckedDrawable(false));
        mBinding.mIvWeChatStatus.setImageResource(getCheckedDrawable(true));
    }

    private void checkAliPay() {
        mBinding.mIvAliPayStatus.setImageResource(getCheckedDrawable(true));
        mBinding.mIvWeChatStatus.setImageResource(getCheckedDrawable(false));
    }

    private int getCheckedDrawable(boolean selected) {
        return selected ? getDrawableId("joyo_ic_pay_checked")  : getDrawableId("joyo_ic_pay_unchecked");
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.cancelLoading();
    }

    @Override
    public void onCreateOrderError(Exception e) {
        // The prepay failure is reported to the server at once, but the game's FAILURE callback
        // and finish run only from the warning dialog's callback.
        orderFail(PayUtil.OrderFail.REQUEST_PRE_PAY);
        WarnDialog.showWarnDialog("请求支付失败，请稍后再试！！！", () -> {
            SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.PAY, SdkConst.ResultCode.FAILURE, "Payment error");
            finish();
        });
    }

    @Override
    public void onCreateOrderFailed(int errorNo, String message) {
        orderFail(errorNo, message);
        WarnDialog.showWarnDialog(message, () -> {
            SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.PAY, SdkConst.ResultCode.FAILURE, "Payment failed," + message);
            // Server codes 10106 and 10107 also clear the stored login and dispatch a logout
            // result before the activity finishes.
            if (errorNo == 10107 || errorNo == 10106) {
                logout();
            }
            finish();
        });
    }

    private void logout() {
        Context context = getApplicationContext();
        SdkModel.clearLoginStatus(context);
        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.LOGOUT_ACCOUNT, SdkConst.ResultCode.SUCCESS, "登录过期，重新登录");
    }

    @Override
    public void onCreateOrderSuccess(JSONObject orderData) {
        doPayByPlatform(orderData);
    }

    private void doPayByPlatform(JSONObject serverOrderDataJsonObject) {
        try {
            // A JSONException here is only logged, and payment goes on without the order_id entry.
            serverOrderDataJsonObject.put("order_id", mOrderId);
        } catch (JSONException e) {
            JoyoLogger.e(e, "put orderId to server order data error:");
        }
        JoyoPay.get()
                .platform(mPlatform)
                .pay(this, serverOrderDataJsonObject, new ThirdPay.OnPayResultCallback() {
                    @Override
                    public void onSuccess(ThirdPay.PayResult payResult) {
                        String tradeNo = null;
                        // The casts rely on mPlatform still naming the platform given to JoyoPay
                        // above; any other platform leaves tradeNo null, and that null is what the
                        // game receives.
                        switch (mPlatform) {
                            case ALIPAY:
                                tradeNo = ((Alipay.AlipayResult) payResult).orderId;
                                break;
                            case WECHAT:
                                tradeNo = ((WeChatPay.WeChatPayResult) payResult).orderId;
                                break;
                            default:
                                break;
                        }

                        JoyoLogger.d("支付成功：" + payResult);
                        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.PAY, SdkConst.ResultCode.SUCCESS, tradeNo);
                        finish();
                    }

                    @Override
                    public void onFailed(int statusCode, String message) {
                        JoyoLogger.d("支付失败， statusCode = " + statusCode + ", message = " + message);
                        // Unlike onCreateOrderError, the failure report to the server happens
                        // inside the dialog callback, together with the game callback and finish.
                        WarnDialog.showWarnDialog(JoyoSdkPayActivity.this, message, () -> {
                            orderFail(statusCode, message);
                            SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.PAY, SdkConst.ResultCode.FAILURE, message);
                            finish();
                        });
                    }

                    @Override
                    public void onCanceled() {
                        orderFail(PayUtil.OrderFail.CANCELED);
                        SdkCallbackManager.get().dispatchCallback(SdkConst.RequestCode.PAY, SdkConst.ResultCode.CANCEL, "You have canceled the payment");
                        // The guard skips a second finish when the activity is already finishing.
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Both overloads read the session code afresh and send the current mPlatform and mOrderId; for
     * example, closing the screen before choosing a payment method reports ALIPAY unless the
     * Alipay row was hidden, in which case it reports WECHAT.
     */
    private void orderFail(PayUtil.OrderFail orderFail) {
        String sessionCode = SdkModel.readSessionCode(getApplicationContext());
        mPresenter.orderFail(mPlatform, mOrderId, sessionCode, orderFail.getCode(), orderFail.getMessage());
    }

    private void orderFail(int orderFailCode, String failInformation) {
        String sessionCode = SdkModel.readSessionCode(getApplicationContext());
        mPresenter.orderFail(mPlatform, mOrderId, sessionCode, orderFailCode, failInformation);
    }
}
