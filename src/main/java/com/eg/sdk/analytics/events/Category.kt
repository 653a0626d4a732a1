/*
 * Category codes, each an event code divided by 100, so the leading digit matches a Module code.
 */
package com.eg.sdk.analytics.events

enum class Category(val code: Int) {
    // Module.JOYO_LOGIN 账号登陆相关事件Category
    GET_SMS_CODE(201),
    PHONE_LOGIN(202),
    REAL_AUTH(203),

    // Module.UNION_LOGIN 渠道三方登陆相关事件Category
    THIRD(301),
    CHANNEL(302),

    // Module.PAY，支付事件相关Category
    PREPAY(703),
    QUERY_ORDER(704),
    REDELIVERY(705),


}
