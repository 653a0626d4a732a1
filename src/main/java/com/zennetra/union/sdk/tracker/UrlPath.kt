/*
 * Endpoint path endings that EGNetworkApiTracker matches with endsWith to choose a tracker; none
 * ends with another.
 */
package com.zennetra.union.sdk.tracker

object UrlPath {
    const val ACCOUNT_READY = "account/ready"
    const val ACCOUNT_CHANNEL_LOGIN = "account/login/channel"
    const val PAY_APP_PREPAY_CREATE = "pay/app/prepay/create"
    const val PAY_APP_ORDER_STATE_QUERY = "pay/app/order/state/query"
    const val PAY_APP_ORDER_FAIL = "pay/app/order/fail"
}
