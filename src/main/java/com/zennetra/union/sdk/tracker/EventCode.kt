package com.zennetra.union.sdk.tracker

/**
 * The leading digit groups codes: 1 framework, 2 own-account login, 3 union login, 4 game login
 * result, 5 ads, 6 share, 7 payment. In most groups the hundreds digit picks the flow and the last
 * digit the step. For example, 20203 is flow 2 (phone login), step 3 (failed).
 */
object EventCode {

    // ----------------------------
    // 基础框架信息 1xxxx
    // ----------------------------

    // SDK 初始化
    const val INIT_START = 10001                // 发起初始化

    /**
     * Start, success and failure differ only in the last digit. 10004 reports the init result to
     * the game.
     */
    const val INIT_SUCCESS = 10002              // 初始化成功

    const val INIT_FAILED = 10003               // 初始化失败

    const val INIT_NOTIFY_GAME = 10004          // 通知游戏SDK初始化结果

    // 账号准备工作
    const val CALL_ACCOUNT_READY_START = 10005          // 发起账号准备工作调用
    /**
     * ApiTrackAccountReady sends this when the account/ready call succeeds. 10005 and 10007 are
     * its start and failure.
     */
    const val CALL_ACCOUNT_READY_SUCCESS = 10006        // 账号准备工作调用成功
    const val CALL_ACCOUNT_READY_FAILURE = 10007        // 账号准备工作调用失败

    // 初始化第三方SDK
    const val THIRD_SDK_INIT_START = 10008      // 发起初始化第三方SDK 参数：第三方渠道SDK逻辑调用名称

    const val THIRD_SDK_INIT_SUCCESS = 10009    // 初始化第三方SDK成功 参数：第三方渠道SDK逻辑调用名称

    const val THIRD_SDK_INIT_FAILURE = 10010    // 初始化第三方SDK失败 参数：第三方渠道SDK逻辑调用名称

    // ----------------------------
    // 登录 2xxxx
    // ----------------------------

    // 自有账号登录
    const val JOYO_LOGIN_START = 20001          // 发起登录

    /**
     * Per its note, this is sent after the login report and closes the flow opened by 20001.
     */
    const val JOYO_LOGIN_END = 20002            // 登录结束，登录上报后上报

    // 获取短信验证码
    const val JOYO_LOGIN_GET_SMS_CODE_START = 20101         // 发起获取短信验证码

    const val JOYO_LOGIN_GET_SMS_CODE_SUCCESS = 20102       // 获取短信验证码成功

    const val JOYO_LOGIN_GET_SMS_CODE_FAILED = 20103        // 获取短信验证码失败

    // 手机登录
    const val JOYO_LOGIN_PHONE_LOGIN_START = 20201          // 发起手机登录

    const val JOYO_LOGIN_PHONE_LOGIN_SUCCESS = 20202        // 手机登录成功

    const val JOYO_LOGIN_PHONE_LOGIN_FAILED = 20203         // 手机登录失败

    // 实名制
    const val JOYO_LOGIN_REAL_AUTH_START = 20301            // 发起实名制

    const val JOYO_LOGIN_REAL_AUTH_SUCCESS = 20302          // 实名制成功

    const val JOYO_LOGIN_REAL_AUTH_FAILED = 20303           // 实名制失败

    const val JOYO_LOGIN_REAL_AUTH_MINOR = 20304            // 实名制未成年

    // 联运登录
    const val UNION_LOGIN_START = 30001          // 发起联运登录

    /**
     * Per its note, this is sent after the login report and closes the flow opened by 30001.
     */
    const val UNION_LOGIN_END = 30002            // 联运登录结束 登录上报后上报

    // 调用第三方渠道登录示例
    const val UNION_LOGIN_THIRD_START = 30101    // 作为联运登录节点的子节点，当需要调用第三方渠道登录时发起调用第三方渠道账号登录示例  参数：第三方渠道SDK登录逻辑名称

    const val UNION_LOGIN_THIRD_SUCCESS = 30102  // 第三方渠道登录示例调用成功 参数：第三方渠道SDK登录逻辑名称

    const val UNION_LOGIN_THIRD_FAILED = 30103   // 第三方渠道登录示例调用失败 参数：第三方渠道SDK登录逻辑名称

    const val UNION_LOGIN_THIRD_CANCEL = 30104   // 第三方渠道登录示例调用取消 参数：第三方渠道SDK登录逻辑名称

    // 调用渠道登录接口
    const val UNION_LOGIN_CHANNEL_START = 30201          // 发起渠道登录接口调用

    /**
     * Codes 30201–30203 track the channel login step. The API call itself is tracked separately by
     * 30204–30206 from ApiTrackAccountChannelLogin.
     */
    const val UNION_LOGIN_CHANNEL_SUCCESS = 30202        // 渠道登录接口调用成功

    const val UNION_LOGIN_CHANNEL_FAILED = 30203         // 渠道登录接口调用失败

    // 调用渠道登录接口 Api 事件
    const val CALL_LOGIN_CHANNEL_START = 30204          // 发起渠道登录接口调用
    const val CALL_LOGIN_CHANNEL_SUCCESS = 30205        // 渠道登录接口调用成功
    const val CALL_LOGIN_CHANNEL_FAILURE = 30206        // 渠道登录接口调用失败

    // ----------------------------
    // 游戏登录结果 4xxxx
    // ----------------------------
    // 游戏登录结果上报
    const val GAME_LOGIN_START = 40001                   // 通知游戏发起登录

    const val GAME_LOGIN_SUCCESS = 40002                 // 通知游戏登录成功

    const val GAME_LOGIN_FAILED = 40003                  // 通知游戏登录失败

    // ----------------------------
    // 支付 7xxxx
    // ----------------------------

    // SDK 调用支付
    const val PAY_PREPAY_START = 70301                   // 发起调用支付

    const val PAY_PREPAY_SUCCESS = 70302                 // 调用支付成功

    const val PAY_PREPAY_FAILED = 70303                  // 调用支付失败

    // SDK 支付补单
    const val PAY_REDELIVERY_START = 70501               // 发起支付补单

    const val PAY_REDELIVERY_SUCCESS = 70502             // 通知游戏支付补单成功

    const val PAY_REDELIVERY_FAILED = 70503              // 通知游戏支付补单失败

    // 第三方渠道支付
    const val UNION_PAY_THIRD_START = 70001              // 发起调用第三方渠道支付

    const val UNION_PAY_THIRD_SUCCESS = 70002            // 调用第三方渠道支付成功

    const val UNION_PAY_THIRD_FAILED = 70003             // 调用第三方渠道支付失败

    const val UNION_PAY_THIRD_CANCEL = 70004             // 用户取消第三方渠道支付

    /**
     * Per its note, this closes the flow opened by 70001.
     */
    const val UNION_PAY_THIRD_END = 70005                // 第三方渠道支付调用结束，上报浮点后上报

    // ----------------------------
    // 付服务器事件 7xxxx
    // ----------------------------

    // 调用 pay/app/prepay/create 接口
    const val CALL_PAY_APP_PREPAY_CREATE_START = 70306         // 70303 是 PAY_PREPAY_FAILED
    /**
     * ApiTrackPayAppPrepayCreate sends this on success of the pay/app/prepay/create call.
     */
    const val CALL_PAY_APP_PREPAY_CREATE_SUCCESS = 70304
    const val CALL_PAY_APP_PREPAY_CREATE_FAILURE = 70305

    // 调用 订单查询 接口
    const val CALL_PAY_APP_ORDER_STATE_QUERY_START = 70403
    /**
     * ApiTrackPayAppOrderStateQuery sends this on success of the pay/app/order/state/query call.
     */
    const val CALL_PAY_APP_ORDER_STATE_QUERY_SUCCESS = 70404
    const val CALL_PAY_APP_ORDER_STATE_QUERY_FAILURE = 70405


    // 调用 pay/app/order/fail 接口
    const val CALL_PAY_APP_ORDER_FAIL_START = 70601
    /**
     * ApiTrackPayAppOrderFail sends this when the order-fail report call succeeds.
     */
    const val CALL_PAY_APP_ORDER_FAIL_SUCCESS = 70602
    const val CALL_PAY_APP_ORDER_FAIL_FAILURE = 70603

    // 第三方渠道下单
    // 第三方渠道下单调用开始
    const val UNION_PAY_THIRD_CREATE_PURCHASE_ORDER_START = 70701

    // 第三方渠道下单调用成功
    const val UNION_PAY_THIRD_CREATE_PURCHASE_ORDER_SUCCESS = 70702

    // 第三方渠道下单调用失败
    const val UNION_PAY_THIRD_CREATE_PURCHASE_ORDER_FAILED = 70703


    // 第三方支付订单获取
    // 获取第三方支付订单调用开始
    const val UNION_PAY_THIRD_OBTAIN_PURCHASE_ORDERS_START = 70801

    // 获取第三方支付订单调用成功
    const val UNION_PAY_THIRD_OBTAIN_PURCHASE_ORDERS_SUCCESS = 70802

    // 获取第三方支付订单调用失败
    const val UNION_PAY_THIRD_OBTAIN_PURCHASE_ORDERS_FAILED = 70803

    // ----------------------------
    // 广告 5xxxx
    // ----------------------------

    const val AD_START = 50001                    // 发起广告调用 参数：广告位名称

    /**
     * Per the notes, every ad code carries the ad slot name. 50001 opens the flow and 50005 closes
     * it.
     */
    const val AD_SHOWING = 50002                  // 广告展示 参数：广告位名称

    const val AD_REWARDED = 50003                 // 广告结果反馈 参数：广告位名称

    const val AD_FAILED = 50004                   // 广告失败 参数：广告位名称

    const val AD_END = 50005                      // 广告结束 参数：广告位名称

    //  ----------------------------
    //  分享 6xxxx
    //  ----------------------------

    const val SHARE_START = 60001                // 发起分享调用

    /**
     * Shown marks the share screen appearing, between 60001 and the result codes 60003 or 60004.
     */
    const val SHARE_SHOWING = 60002              // 分享界面展现

    const val SHARE_SUCCESS = 60003              // 分享成功

    const val SHARE_FAILED = 60004               // 分享失败
}
