/*
 * The constructor keeps the ban list, or an empty one when the object or the list is missing, and
 * every check scans that list for a ThirdPay.Platform code.
 */
package com.zennetra.sdk.internal.mvp.entity;

import com.zennetra.sdk.internal.third.ThirdPay;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The pay switches of the app's ready answer, which the union hands in at init: the pay channels
 * that "payPlatformInfo" bans in "banPayChanelList" (ThirdPay.Platform codes) are closed.
 */
public class AccountReady {
    private final JSONArray mClosedPayPlatforms;

    public AccountReady(JSONObject jsonObject) {
        JSONObject payPlatformInfo = jsonObject.optJSONObject("payPlatformInfo");
        JSONArray closed = payPlatformInfo == null ? null : payPlatformInfo.optJSONArray("banPayChanelList");
        // With no list nothing is closed, so all pay channels stay open.
        mClosedPayPlatforms = closed == null ? new JSONArray() : closed;
    }

    public boolean isWechatPayClosed() {
        return isClosed(ThirdPay.Platform.WECHAT);
    }

    public boolean isAliPayClosed() {
        return isClosed(ThirdPay.Platform.ALIPAY);
    }

    public boolean isAllPayPlatformClosed() {
        // Only WECHAT and ALIPAY are counted: a list naming just the WECHAT code closes WECHAT but
        // leaves this false.
        return isWechatPayClosed() && isAliPayClosed();
    }

    private boolean isClosed(ThirdPay.Platform platform) {
        for (int i = 0; i < mClosedPayPlatforms.length(); i++) {
            // optInt reads an entry that is not a number as 0.
            if (mClosedPayPlatforms.optInt(i) == platform.getPlatform()) {
                return true;
            }
        }
        return false;
    }
}
