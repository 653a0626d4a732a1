/*
 * Reports the start, success and failure of the order-state query API call as tracker events
 * 70403, 70404 and 70405, handing both parameter maps unchanged to EGTracker.track.
 */
package com.zennetra.union.sdk.tracker

class ApiTrackPayAppOrderStateQuery : ApiTrack {
    override fun trackStart(
        url: String,
        parameters: Map<String, Any>?,
        apiParameters: Map<String, Any>?
    ) {
        // For "v1/pay/app/order/state/query" the reason reads "start call api
        // [v1/pay/app/order/state/query] start".
        EGTracker.track(
            EventCode.CALL_PAY_APP_ORDER_STATE_QUERY_START,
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
        EGTracker.track(
            EventCode.CALL_PAY_APP_ORDER_STATE_QUERY_SUCCESS,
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
            EventCode.CALL_PAY_APP_ORDER_STATE_QUERY_FAILURE,
            "call api [$url] failure",
            parameters,
            apiParameters
        )
    }
}
