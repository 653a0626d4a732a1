/*
 * Defines the numeric codes that tag each analytics report: a module, an optional event category
 * within it, and an event type. Each constant carries an int, and that int is what JReporter
 * sends, because it calls index() rather than sending the constant. Each enum offers a reverse
 * lookup from that int back to a constant, which returns null when nothing matches.
 */
package com.zennetra.union.sdk.internal.report;

/**
 * Serves only as a container: enums nested in an interface are implicitly public and static, so
 * callers refer to them as JReportEnums.Module and so on.
 */
public interface JReportEnums {

    /**
     * 模块
     */
    enum Module {
        /**
         * Each int is the module code that the reporter sends as moduleName; the category and
         * event codes below start with the same leading digit, e.g. PAY is 7, PREPAY is 703 and
         * PREPAY_START is 70300.
         */
        INIT("INIT", 1),
        JOYO_LOGIN("JOYO_LOGIN", 2),
        UNION_LOGIN("UNION_LOGIN", 3),
        GAME_LOGIN("GAME_LOGIN", 4),
        AD("AD", 5),
        SHARE("SHARE", 6),
        PAY("PAY", 7),
        ;

        private final String mName;
        private final int mIndex;

        Module(String name, int index) {
            mName = name;
            mIndex = index;
        }

        public int index() {
            return mIndex;
        }

        /**
         * Scans values() in declaration order and returns the first constant whose code equals
         * index, so a duplicated code would make the later constant unreachable here; an unknown
         * code, including 0, yields null, which callers must check.
         */
        public static Module indexOf(int index) {
            for (Module module : Module.values()) {
                if (module.index() == index) {
                    return module;
                }
            }
            return null;
        }
    }

    /**
     * 事件分类
     */
    enum EventCategory {
        /**
         * Each code shown is its module's code times 100 plus an offset, e.g. 302 = 3 * 100 + 2
         * under module 3, and PREPAY 703 = 7 * 100 + 3 under module 7.
         */
        JOYO_LOGIN_GET_SMS_CODE("JOYO_LOGIN_GET_SMS_CODE", 201),
        JOYO_LOGIN_PHONE_LOGIN("JOYO_LOGIN_PHONE_LOGIN", 202),
        JOYO_LOGIN_REAL_AUTH("JOYO_LOGIN_REAL_AUTH", 203),
        UNION_LOGIN_THIRD("UNION_LOGIN_THIRD", 301),
        UNION_LOGIN_CHANNEL("UNION_LOGIN_CHANNEL", 302),
        UNION_HUAWEI_PLAYER_VERIFY("UNION_HUAWEI_PLAYER_VERIFY", 303),
        UNION_PAY_THIRD("UNION_PAY_THIRD", 700),// 支付
        PREPAY("PREPAY", 703),// 下单
        QUERY_ORDER_STATE("QUERY_ORDER_STATE", 704),// 查单
        HUAWEI_REPLENISH("HUAWEI_REPLENISH", 705),// 补发
        ;

        private final String mName;
        private final int mIndex;

        EventCategory(String name, int index) {
            mName = name;
            mIndex = index;
        }

        public int index() {
            return mIndex;
        }

        /**
         * Same linear lookup as Module.indexOf; an unmatched code returns null, which the reporter
         * treats as no category.
         */
        public static EventCategory indexOf(int index) {
            for (EventCategory eventCategory : EventCategory.values()) {
                if (eventCategory.index() == index) {
                    return eventCategory;
                }
            }
            return null;
        }
    }

    /**
     * 事件类型
     */
    enum EventType {
        /**
         * Codes shown extend the category code by two digits, so 20101 = 201 * 100 + 1 is the
         * first step of category 201; types with no category, such as INIT_START 10001, use module
         * code * 10000 plus a step instead.
         */
        INIT_START("INIT_START", 10001),
        INIT_SUCCESS("INIT_SUCCESS", 10002),
        INIT_FAILED("INIT_FAILED", 10003),
        INIT_NOTIFY_GAME("INIT_NOTIFY_GAME", 10004),

        JOYO_LOGIN_START("JOYO_LOGIN_START", 20001),
        JOYO_LOGIN_END("JOYO_LOGIN_END", 20002),
        JOYO_LOGIN_GET_SMS_CODE_START("JOYO_LOGIN_GET_SMS_CODE_START", 20101),
        JOYO_LOGIN_GET_SMS_CODE_SUCCESS("JOYO_LOGIN_GET_SMS_CODE_SUCCESS", 20102),
        JOYO_LOGIN_GET_SMS_CODE_FAILED("JOYO_LOGIN_GET_SMS_CODE_FAILED", 20103),
        JOYO_LOGIN_PHONE_LOGIN_START("JOYO_LOGIN_PHONE_LOGIN_START", 20201),
        JOYO_LOGIN_PHONE_LOGIN_SUCCESS("JOYO_LOGIN_PHONE_LOGIN_SUCCESS", 20202),
        JOYO_LOGIN_PHONE_LOGIN_FAILED("JOYO_LOGIN_PHONE_LOGIN_FAILED", 20203),
        JOYO_LOGIN_REAL_AUTH_START("JOYO_LOGIN_REAL_AUTH_START", 20301),
        JOYO_LOGIN_REAL_AUTH_SUCCESS("JOYO_LOGIN_REAL_AUTH_SUCCESS", 20302),
        JOYO_LOGIN_REAL_AUTH_FAILED("JOYO_LOGIN_REAL_AUTH_FAILED", 20303),
        JOYO_LOGIN_REAL_AUTH_MINOR("JOYO_LOGIN_REAL_AUTH_MINOR", 20304),

        UNION_LOGIN_START("UNION_LOGIN_START", 30001),
        UNION_LOGIN_END("UNION_LOGIN_END", 30002),
        UNION_LOGIN_THIRD_START("UNION_LOGIN_THIRD_START", 30101),
        UNION_LOGIN_THIRD_SUCCESS("UNION_LOGIN_THIRD_SUCCESS", 30102),
        UNION_LOGIN_THIRD_FAILED("UNION_LOGIN_THIRD_FAILED", 30103),
        UNION_LOGIN_CHANNEL_START("UNION_LOGIN_CHANNEL_START", 30201),
        UNION_LOGIN_CHANNEL_SUCCESS("UNION_LOGIN_CHANNEL_SUCCESS", 30202),
        UNION_LOGIN_CHANNEL_FAILED("UNION_LOGIN_CHANNEL_FAILED", 30203),
        UNION_HUAWEI_PLAYER_VERIFY_SUCCESS("UNION_HUAWEI_PLAYER_VERIFY_SUCCESS", 30301),
        UNION_HUAWEI_PLAYER_VERIFY_FAILED("UNION_HUAWEI_PLAYER_VERIFY_FAILED", 30302),

        GAME_LOGIN_START("GAME_LOGIN_START", 40001),
        GAME_LOGIN_SUCCESS("GAME_LOGIN_SUCCESS", 40002),
        GAME_LOGIN_FAILED("GAME_LOGIN_FAILED", 40003),

        AD_START("AD_START", 50001),
        AD_SHOWING("AD_SHOWING", 50002),
        AD_REWARDED("AD_REWARDED", 50003),
        AD_FAILED("AD_FAILED", 50004),
        AD_END("AD_END", 50005),

        SHARE_START("SHARE_START", 60001),
        SHARE_SHOWING("SHARE_SHOWING", 60002),
        SHARE_SUCCESS("SHARE_SUCCESS", 60003),
        SHARE_FAILED("SHARE_FAILED", 60004),

        UNION_PAY_THIRD_START("UNION_PAY_THIRD_START", 70001),
        UNION_PAY_THIRD_SUCCESS_SUCCESS("UNION_PAY_THIRD_SUCCESS_SUCCESS", 70002),
        UNION_PAY_THIRD_FAILED("UNION_PAY_THIRD_FAILED", 70003),
        UNION_PAY_THIRD_CANCELED("UNION_PAY_THIRD_CANCELED", 70004),

        /**
         * This group starts its steps at 0, so PREPAY_START is exactly 703 * 100 = 70300, whereas
         * the groups above start at 1.
         */
        PREPAY_START("PREPAY_START", 70300),
        PREPAY_SUCCESS("PREPAY_SUCCESS", 70301),
        PREPAY_FAILED("PREPAY_FAILED", 70302),

        QUERY_ORDER_STATE_START("QUERY_ORDER_STATE_START", 70400),
        QUERY_ORDER_STATE_SUCCESS("QUERY_ORDER_STATE_SUCCESS", 70401),
        QUERY_ORDER_STATE_FAILED("QUERY_ORDER_STATE_FAILED", 70402),

        HUAWEI_REPLENISH_SUCCESS("HUAWEI_REPLENISH_SUCCESS", 70501),
        HUAWEI_REPLENISH_FAILED("HUAWEI_REPLENISH_FAILED", 70502),
        ;

        private final String mName;
        private final int mIndex;

        EventType(String name, int index) {
            mName = name;
            mIndex = index;
        }

        public int index() {
            return mIndex;
        }

        /**
         * Linear scan over all constants on each call; JReporter.report(JSONObject) relies on the
         * null result for codes it cannot map.
         */
        public static EventType indexOf(int index) {
            for (EventType eventType : EventType.values()) {
                if (eventType.index() == index) {
                    return eventType;
                }
            }
            return null;
        }
    }
}
