/*
 * Module codes, matching EventType.module(), which is the event code divided by 10000.
 */
package com.eg.sdk.analytics.events

enum class Module(val code: Int) {
    APP(0),
    INIT(1),
    JOYO_LOGIN(2),
    UNION_LOGIN(3),
    GAME_LOGIN(4),
    AD(5),
    SHARE(6),
    PAY(7)
}
