/*
 * Handles WeChat open SDK callbacks for payments. onCreate builds an IWXAPI from the static
 * sWechatAppId, registers it and passes it the launching intent with this activity as the handler,
 * and onNewIntent does the same for later intents. The API then calls onReq, which just finishes,
 * or onResp, which sends payment responses through parsePayResponse to the success, cancel or
 * failure method of WeChatPay.get().mInternalWeChatPayResultCallback before finishing.
 */
package com.zennetra.sdk.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennetra.core.logger.JoyoLogger;
import com.zennetra.sdk.internal.third.WeChatPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * onCreate reads this to create and register the API object, so it has to be assigned before
     * this activity is started.
     */
    public static String sWechatAppId;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        try {
            JoyoLogger.d("微信支付的 Activity onCreate");
            api = WXAPIFactory.createWXAPI(this, sWechatAppId, true);
            api.registerApp(sWechatAppId);
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            JoyoLogger.e(e, "创建微信 api 遇到错误");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JoyoLogger.d("微信支付的 Activity onNewIntent");
        // Replacing the stored intent keeps getIntent in step with the intent now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        JoyoLogger.d("微信支付的 Activity onReq");
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null) {
            return;
        }
        JoyoLogger.d("微信请求接收到结果:command type = %s, code = %d", WeChatPay.parseCommandType(baseResp), baseResp.errCode);
        int commandType = baseResp.getType();
        // Only the payment branch ends in finish; other response types, and a null response, leave
        // the activity running.
        switch (commandType) {
            // 授权
            case 1:
                JoyoLogger.d("微信请求接收到授权的结果");
                break;
            // 支付
            case 5:
                parsePayResponse(baseResp);
                break;
            default:
                break;
        }
    }

    private void parsePayResponse(BaseResp resp) {
        JoyoLogger.d("微信请求接收到支付的结果");
        // ERR_OK reports success and ERR_USER_CANCEL reports cancellation; every other code,
        // listed or not, is reported as a failure.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                paySuccess(resp);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                payCanceled();
                break;
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                payFailed(resp);
                break;
        }
        finish();
    }

    private void paySuccess(BaseResp resp) {
        // The cast relies on this path being reached only for a payment response type.
        PayResp payResp = (PayResp) resp;
        WeChatPay.get().mInternalWeChatPayResultCallback.onSuccess(payResp.prepayId);
    }

    private void payCanceled() {
        WeChatPay.get().mInternalWeChatPayResultCallback.onCanceled();
    }

    private void payFailed(BaseResp resp) {
        PayResp payResp = (PayResp) resp;
        int errorNo = payResp.errCode;
        // A null or empty errStr is replaced by a fixed fallback message, so onFailed always
        // receives some text.
        String message = TextUtils.isEmpty(payResp.errStr) ? "微信支付失败，请稍后再试！" : payResp.errStr;
        WeChatPay.get().mInternalWeChatPayResultCallback.onFailed(errorNo, message);
    }
}
