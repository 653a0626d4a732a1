/*
 * Maps numeric codes and string names to the Api enum and forwards the two device-side APIs to
 * SystemExtend. executeApi and isJYApi both resolve a code through Api.valueOf(int). Only code 201
 * (VIBRATE) and code 202 (COPY_TO_CLIPBOARD) are handed on or reported as true. The isApiAvailable
 * overloads only check whether a code, or a name or alias, is known at all.
 */
package com.zennetra.union.sdk.internal.extend;

import com.zennetra.union.sdk.callback.JYEasySdkCallback;
import com.zennetra.union.sdk.internal.common.log.JSdkLogger;

import java.util.Map;

/**
 * 系统内部扩展类
 */
public class ApiAvailable {

    public static void executeApi(int apiCode, Map<String,String> parameters, JYEasySdkCallback callback) {

        Api api = Api.valueOf(apiCode);
        // An unknown code, such as 105 (which falls in the gap between SWITCH_ACCOUNT and
        // SHOW_PRIVACY), is logged and dropped without touching the callback.
        if (api == null) {
            JSdkLogger.error("Called extendFunction, apiCode is null");
            return;
        }

        JSdkLogger.info("Called Available Api :%s, parameters = %s", api.name(), parameters);

        // Known codes other than 201 and 202, such as LOGOUT, match no case and are silently
        // ignored after the log line.
        switch (api) {
            // 提供系统内部
            case VIBRATE:
            case COPY_TO_CLIPBOARD: {
                SystemExtend.get().executeApi(apiCode, parameters, callback);
            } break;
        }
    }

    public static boolean isJYApi(int apiCode) {
        Api api = Api.valueOf(apiCode);
        if (api == null) return false;

        JSdkLogger.info("extend api = %s",api.name());
        switch (api) {
            case COPY_TO_CLIPBOARD:
            case VIBRATE:
                return true;
        }

        return false;
    }

    public static boolean isApiAvailable(String name) {
        // A null name throws NullPointerException, because nameOf calls equalsIgnoreCase on it.
        return ApiAvailable.Api.nameOf(name) != null;
    }

    public static boolean isApiAvailable(int code) {
        return ApiAvailable.Api.valueOf(code) != null;
    }


    public enum Api {
        LOGOUT(101, "logout", "logout"),
        EXIT(102, "exit", "exit"),
        ACCOUNT_CENTER(103, "accountCenter", "accountCenter"),
        SWITCH_ACCOUNT(104, "switchAccount", "switchAccount"),

        SHOW_PRIVACY(106,"showPrivacy", "Privacy"),
        SHOW_AGREEMENT(107, "showAgreement", "showLicense"),
        SHOW_CHILDREN_PRIVACY(108,"showChildrenPrivacy", "ChildrenPrivacy"),

        /** 提供系统内部 **/
        // 震动
        VIBRATE(201, "vibrate", "vibrate"),
        // 复制到剪切板
        COPY_TO_CLIPBOARD(202, "copyToClipboard", "copyToClipboard"),

        JUMP_LEISURE_SUBJECT(301,"jumpLeisureSubject","jumpLeisureSubject");

        ;

        Api(int code, String name, String alias) {
            this.mCode = code;
            this.mName = name;
            this.mAlias = alias;
        }


        /**
         * This overload of the generated valueOf(String) does a linear scan by code. The codes are
         * all distinct, so the first match is the only match.
         */
        public static Api valueOf(int code) {
            for (Api api : Api.values()) {
                if (api.getCode() == code) {
                    return api;
                }
            }
            return null;
        }

        public static Api nameOf(String name) {
            for (Api api : Api.values()) {
                // The match is case-insensitive on either the name or the alias, so "privacy"
                // finds SHOW_PRIVACY and "showLicense" finds SHOW_AGREEMENT.
                if (name.equalsIgnoreCase(api.mName) || name.equalsIgnoreCase(api.mAlias)) {
                    return api;
                }
            }

            return null;
        }

        public int getCode() {
            return this.mCode;
        }

        public String getName() {
            return mName;
        }

        private final int mCode;
        private final String mName;
        private final String mAlias;
    }
}
