package com.zennetra.union.sdk.tracker

/**
 * Contract for reporting the start, success and failure of one API call, each taking the URL,
 * optional caller parameters and API parameters.
 */
interface ApiTrack {

    fun trackStart(
        url: String,
        parameters: Map<String, Any>? = null,
        apiParameters: Map<String, Any>?
    )

    fun trackSuccess(
        url: String,
        parameters: Map<String, Any>? = null,
        apiParameters: Map<String, Any>?
    )

    fun trackFailure(
        url: String,
        parameters: Map<String, Any>? = null,
        apiParameters: Map<String, Any>?
    )
}
