/*
 * Drives the payment screen's server calls through PayModel. It creates a prepay order for the
 * chosen third-party platform and reports an order that ended unpaid. Each create-order outcome
 * goes to its PayView callback; the unpaid report has no callback.
 */
package com.zennetra.sdk.internal.mvp.presenter;

import com.zennetra.sdk.internal.mvp.model.PayModel;
import com.zennetra.sdk.internal.mvp.view.PayView;
import com.zennetra.sdk.internal.third.ThirdPay;

import org.json.JSONObject;

public class PayPresenter {
    private final PayView mView;
    private final PayModel mModel;

    public PayPresenter(PayView view, PayModel model) {
        mView = view;
        mModel = model;
    }

    public void payPrepayCreate(ThirdPay.Platform platform, String orderId, String sessionCode, boolean isDeviceIdLockedOn) {
        mModel.prepayCreate(platform, orderId, sessionCode, isDeviceIdLockedOn, new LoadingCallback(mView) {
            @Override
            public void onSuccess(JSONObject data) {
                // The prepay response goes to the view as is; this presenter reads none of its
                // fields.
                mView.onCreateOrderSuccess(data);
            }

            @Override
            public void onFailed(int code, String message) {
                mView.onCreateOrderFailed(code, message);
            }

            @Override
            public void onError(Exception e) {
                mView.onCreateOrderError(e);
            }
        });
    }

    /**
     * Tells the pay server why an order ended unpaid; nothing waits for the answer.
     */
    public void orderFail(ThirdPay.Platform platform, String orderId, String sessionCode, int code, String message) {
        // With a null callback, the report's result is never looked at and the view is never
        // touched.
        mModel.orderFail(platform, orderId, sessionCode, code, message, null);
    }
}
