/*
 * Reports the start, success and failure of the order-fail API call as tracker events 70601, 70602
 * and 70603, handing both parameter maps unchanged to EGTracker.track.
 */
package com.zennetra.union.sdk.tracker

class ApiTrackPayAppOrderFail : ApiTrack {
    override fun trackStart(
        url: String,
        parameters: Map<String, Any>?,
        apiParameters: Map<String, Any>?
    ) {
        // For "v1/pay/app/order/fail" the reason reads "start call api [v1/pay/app/order/fail]
        // start".
        EGTracker.track(
            EventCode.CALL_PAY_APP_ORDER_FAIL_START,
            "start call api [$url] start",
            parameters,
            apiParameters
        )

    }

    override fun trackSuccess(
        url: String,
        parameters: Map<String, Any>?,
        apiParameters: Map<String, Any>?
    ) {
        // The success event means the order-fail call itself returned successfully.
        EGTracker.track(
            EventCode.CALL_PAY_APP_ORDER_FAIL_SUCCESS,
            "call api [$url] success",
            parameters,
            apiParameters
        )

    }

    override fun trackFailure(
        url: String,
        parameters: Map<String, Any>?,
        apiParameters: Map<String, Any>?
    ) {
        EGTracker.track(
            EventCode.CALL_PAY_APP_ORDER_FAIL_FAILURE,
            "call api [$url] failure",
            parameters,
            apiParameters
        )
    }

}
