/*
 * Reports the start, success and failure of the account-ready API call as tracker events 10005,
 * 10006 and 10007, handing both parameter maps unchanged to EGTracker.track.
 */
package com.zennetra.union.sdk.tracker

class ApiTrackAccountReady : ApiTrack {
    override fun trackStart(
        url: String,
        parameters: Map<String, Any>?,
        apiParameters: Map<String, Any>?
    ) {
        // Unlike the other trackers in this package, the start reason has no trailing word: for
        // "v1/account/ready" it reads "start call api [v1/account/ready]".
        EGTracker.track(
            EventCode.CALL_ACCOUNT_READY_START,
            "start call api [$url]",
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
            EventCode.CALL_ACCOUNT_READY_SUCCESS,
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
            EventCode.CALL_ACCOUNT_READY_FAILURE,
            "call api [$url] failure",
            parameters,
            apiParameters
        )
    }
}
