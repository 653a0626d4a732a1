/*
 * Holds shared SDK constants: the SDK name and version, parameter keys, the request and result
 * codes that the pay screen passes to SdkCallbackManager.dispatchCallback, and numeric error
 * codes.
 */
package com.zennetra.sdk.internal;

public interface SdkConst {
    String SDK_NAME = "joyo_android";
    // SDK 的版本号
    int SDK_VERSION_CODE = 5;
    String CHANNEL = "channel";
    int CHANNEL_JOYO = 1;
    // 操作系统类型：Android
    int OS_TYPE = 2;
    String APP_ID = "appId";

    interface RequestCode {
        int INIT = 1;
        int LOGIN = 2;
        int PAY = 3;
        int SWITCH_ACCOUNT = 4;
        int LOGOUT_ACCOUNT = 5;
        int DELETE_ACCOUNT = 6;
        int EXIT = 7;
        int UPDATE_ACCOUNT_PROFILE = 17;
        /**
         * These three are written in hex: SHOW_AD is 4097, SHARE is 65538 and ACTIVE is 65539, so
         * they do not overlap the small request codes above.
         */
        int SHOW_AD = 0x1001;
        int SHARE = 0x10002;
        int ACTIVE = 0x10003;
    }

    interface ResultCode {
        int CANCEL = 1;
        int SUCCESS = 2;
        int FAILURE = 3;
    }


    interface ErrorCode {
        int INIT_MISSING_PARAMETER = 30001;
        int LOGIN_CANCELED = 40001;
        int AUTO_LOGIN = 40002;
        int LOGIN_FAILED_NO_INIT = 4003;
        int LOGIN_FAILED_NO_REAL_AUTH = 4004;

        /**
         * 身份证号已被绑定
         */
        int REAL_AUTH_FAILED_ID_CODE_BE_BOUND = 5001;
        int REAL_AUTH_FAILED_USER_NOT_EXIST = 5002;
    }
}
