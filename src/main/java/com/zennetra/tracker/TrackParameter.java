/*
 * Holds the string keys and event ids that callers put into parameter maps and trackers read back,
 * plus the currency and environment enums.
 */
package com.zennetra.tracker;

public interface TrackParameter {

    String TRACK_APP_ID = "com.zennetra.tracker.app_id";
    String TRACK_APP_CHANNEL = "com.zennetra.tracker.app_channel";
    String TRACK_APP_KEY = "com.zennetra.tracker.app_key";
    String TRACK_APP_OAID = "com.zennetra.tracker.oaid";

    String ACCOUNT_ID = "com.zennetra.tracker.account_id";
    String PAYMENT_TYPE = "com.zennetra.tracker.paymentType";
    String TRANSACTION_ID = "com.zennetra.tracker.transactionId";
    String CURRENCY_TYPE = "com.zennetra.tracker.currencyType";
    String CURRENCY_AMOUNT = "com.zennetra.tracker.currencyAmount";
    String EVENT = "com.zennetra.tracker.event";

    String EVENT_PURCHASE = "com.zennetra.tracker.purchase";
    String EVENT_REGISTER = "com.zennetra.tracker.register";
    String EVENT_ORDER = "com.zennetra.tracker.order";

    /**
     * 币种
     */
    enum Currency {

        //人民币元
        CNY(1, "CNY", "￥"),
        //美元
        USD(2, "USD", "$");

        final int mType;
        final String mAbbreviation;
        final String mSymbol;

        private Currency(int type, String abbreviation, String symbol) {

            mType = type;
            mAbbreviation = abbreviation;
            mSymbol = symbol;
        }

        /**
         * Returns the abbreviation, so CNY prints as "CNY"; Tracker.trackOrder stores this text as
         * the currency type.
         */
        @Override
        public String toString() {

            return mAbbreviation;
        }
    }

    /**
     * Passed around by ordinal, DEV 0, TEST 1 and PROD 2; reordering the constants changes which
     * ints ByteDanceTrack.debug treats as logging levels.
     */
    enum EnvMode{
        DEV,
        TEST,
        PROD
    }
}
