/*
 * Holds shared JSON key names, a fen-to-yuan conversion and the failure codes used by the payment
 * flow.
 */
package com.zennetra.sdk.internal.third;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PayUtil {
    public static final String ORDER_ID = "order_id";
    public static final String PREPAY_ID = "prepay_id";

    /**
     * Parses the amount in fen and divides it by 100 to two decimals, rounding half up: "12345"
     * gives 123.45 and "0.5" gives 0.01. A string that is not a decimal number throws
     * NumberFormatException.
     */
    public static BigDecimal fenToYuan(String fen) {
        BigDecimal fenBD, yuanBD;
        int scale = 2;

        fenBD = new BigDecimal(fen);
        yuanBD = fenBD.divide(new BigDecimal(100), scale, RoundingMode.HALF_UP);

        return yuanBD;
    }

    /**
     * 订单失败枚举，包括获取商品失败，登录失败等
     */
    public enum OrderFail {
        // 取消支付
        CANCELED(100, "取消支付"),
        // 设备不支持
        NOT_AVAILABLE(101, "设备不支持"),
        // 未登录
        NOT_LOGIN(102, "未登录"),
        // 获取用户信息失败
        OBTAIN_USER_INFO(103, "获取用户信息失败"),
        // 获取商品失败
        GET_PRODUCT(104, "获取商品失败"),
        // 请求支付失败
        REQUEST_PAY(105, "请求支付失败"),
        // 请求收据失败
        REQUEST_RECEIPT(106, "请求收据失败"),
        // 请求pre pay失败
        REQUEST_PRE_PAY(107, "请求 pre pay 接口失败");

        /**
         * Each constant pairs a code from 100 to 107 with a fixed message, read back through
         * getCode and getMessage.
         */
        private final int mCode;
        private final String mMessage;

        OrderFail(int code, String message) {
            this.mCode = code;
            this.mMessage = message;
        }

        public int getCode() {
            return mCode;
        }

        public String getMessage() {
            return mMessage;
        }
    }
}
