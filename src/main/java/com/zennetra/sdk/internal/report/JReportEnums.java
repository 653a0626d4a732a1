/*
 * Numeric codes for the login module, its event categories and its event types; each enum keeps
 * its code in mIndex, and index() returns it.
 */
package com.zennetra.sdk.internal.report;

/**
 * Code tables of the login funnel's report events; only the numbers are sent.
 */
public interface JReportEnums {

    /**
     * Sent as the moduleName of every login report.
     */
    int MODULE_JOYO_LOGIN = 2;

    enum EventCategory {
        JOYO_LOGIN_GET_SMS_CODE(201),
        JOYO_LOGIN_PHONE_LOGIN(202);

        private final int mIndex;

        EventCategory(int index) {
            mIndex = index;
        }

        /**
         * JReporter sends this value as text, so renaming a constant changes nothing sent, but
         * changing its number does.
         */
        public int index() {
            return mIndex;
        }
    }

    enum EventType {
        JOYO_LOGIN_START(20001),
        JOYO_LOGIN_GET_SMS_CODE_START(20101),
        JOYO_LOGIN_GET_SMS_CODE_FAILED(20103),
        JOYO_LOGIN_PHONE_LOGIN_START(20201),
        JOYO_LOGIN_PHONE_LOGIN_SUCCESS(20202),
        JOYO_LOGIN_PHONE_LOGIN_FAILED(20203);

        private final int mIndex;

        EventType(int index) {
            mIndex = index;
        }

        public int index() {
            return mIndex;
        }
    }
}
