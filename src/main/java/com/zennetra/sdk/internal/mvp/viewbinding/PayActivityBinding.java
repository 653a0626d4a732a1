/*
 * Binds the payment screen's widgets by string id and shows or hides the Alipay and WeChat options
 * according to the shared AccountReady state read from InitPresenter. closeAlipay and
 * closeWechatPay each show one option and hide the other.
 */
package com.zennetra.sdk.internal.mvp.viewbinding;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetra.core.mvp.ViewBinding;
import com.zennetra.sdk.internal.mvp.entity.AccountReady;
import com.zennetra.sdk.internal.mvp.presenter.InitPresenter;

public class PayActivityBinding extends ViewBinding {

    /**
     * Field initializers run after super(activity) returns and before the constructor body, so
     * each lookup depends on what the superclass constructor set up.
     */
    public final ImageView mIvClose
            = (ImageView) findViewById("joyo_pay_iv_close");

    public final TextView mTvGameName
            = (TextView) findViewById("joyo_pay_tv_game_name");

    public final TextView mTvGoodsName
            = (TextView) findViewById("joyo_pay_tv_goods_name");

    public final TextView mTvPaymentAmount
            = (TextView) findViewById("joyo_pay_tv_payment_amount");

    public final LinearLayout mLayoutAlipay
            = (LinearLayout) findViewById("joyo_layout_pay_alipay");

    public final ImageView mIvAliPayStatus
            = (ImageView) findViewById("joyo_iv_alipay_status");

    public final LinearLayout mLayoutWeChat
            = (LinearLayout) findViewById("joyo_layout_pay_wechat");

    public final ImageView mIvWeChatStatus
            = (ImageView) findViewById("joyo_iv_wechat_status");

    public final Button mBtnConfirmPay
            = (Button) findViewById("joyo_btn_confirm_pay");

    public PayActivityBinding(Activity activity) {
        super(activity);
    }

    /**
     * A null sAccountReady leaves both options as laid out. If both flags are set, closeAlipay
     * runs last, so WeChat ends visible and Alipay hidden.
     */
    public void managePayUi() {
        AccountReady accountReady = InitPresenter.sAccountReady;
        if (accountReady != null && accountReady.isWechatPayClosed()) {
            closeWechatPay();
        }
        if (accountReady != null && accountReady.isAliPayClosed()) {
            closeAlipay();
        }
    }

    /**
     * Sets both layouts rather than only hiding Alipay, so WeChat is shown even if it was hidden
     * earlier.
     */
    public void closeAlipay() {
        mLayoutAlipay.setVisibility(View.GONE);
        mLayoutWeChat.setVisibility(View.VISIBLE);
    }

    public void closeWechatPay() {
        mLayoutAlipay.setVisibility(View.VISIBLE);
        mLayoutWeChat.setVisibility(View.GONE);
    }
}
