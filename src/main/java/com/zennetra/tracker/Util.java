/*
 * Converts an amount in fen to yuan, rounding half up to two decimals: "1234" gives 12.34 and "5"
 * gives 0.05.
 */
package com.zennetra.tracker;

import java.math.BigDecimal;
import java.math.RoundingMode;

class Util {

    /**
     * 将分转为元。
     */
    public static BigDecimal fenToYuan(String fen) {

        //新建BigDecimal对象，表示传入的金额
        BigDecimal moneyInFen = new BigDecimal(fen);
        //以元为单位，保留两位小数，以BigDecimal对象的形式返回
        return moneyInFen.divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }
}
