/*
 * Routes each phase of an API call to the tracker for its endpoint. Each method logs the URL and
 * API parameters, picks an ApiTrack by the ending of the URL, and forwards the same arguments. A
 * URL that matches no ending is only logged. A new tracker object is created on every call, so
 * nothing is carried between the start, success and failure of one request.
 */
package com.zennetra.union.sdk.tracker

import com.eg.core.log.EGLogger

object EGNetworkApiTracker {

    @JvmStatic
    fun trackStart(
        url: String,
        parameters: Map<String, Any>? = null,
        apiParameters: Map<String, Any>?
    ) {
        EGLogger.d("trackStart url = $url, api parameters = $apiParameters")
        // Branches are checked in order and the first match wins; endsWith compares the raw
        // string, so a trailing slash or a query such as "account/ready?x=1" matches nothing. No
        // path in UrlPath ends with another, so the branch order does not change which tracker is
        // chosen.
        val apiTrack: ApiTrack? = when {
            url.endsWith(UrlPath.ACCOUNT_READY) -> {
                ApiTrackAccountReady()
            }

            url.endsWith(UrlPath.ACCOUNT_CHANNEL_LOGIN) -> {
                ApiTrackAccountChannelLogin()
            }

            url.endsWith(UrlPath.PAY_APP_PREPAY_CREATE) -> {
                ApiTrackPayAppPrepayCreate()
            }

            url.endsWith(UrlPath.PAY_APP_ORDER_STATE_QUERY) -> {
                ApiTrackPayAppOrderStateQuery()
            }

            url.endsWith(UrlPath.PAY_APP_ORDER_FAIL) -> {
                ApiTrackPayAppOrderFail()
            }

            else -> {
                null
            }
        }

        // The ?. skips URLs that matched no branch, leaving only the log line.
        apiTrack?.trackStart(url, parameters, apiParameters)
    }


    @JvmStatic
    fun trackSuccess(
        url: String,
        parameters: Map<String, Any>? = null,
        apiParameters: Map<String, Any>?
    ) {
        EGLogger.d("trackSuccess url = $url, api parameters = $apiParameters")
        // This is the same table as in trackStart; a new endpoint needs a branch in all three when
        // blocks to be tracked in every phase.
        val apiTrack: ApiTrack? = when {
            url.endsWith(UrlPath.ACCOUNT_READY) -> {
                ApiTrackAccountReady()
            }

            url.endsWith(UrlPath.ACCOUNT_CHANNEL_LOGIN) -> {
                ApiTrackAccountChannelLogin()
            }

            url.endsWith(UrlPath.PAY_APP_PREPAY_CREATE) -> {
                ApiTrackPayAppPrepayCreate()
            }

            url.endsWith(UrlPath.PAY_APP_ORDER_STATE_QUERY) -> {
                ApiTrackPayAppOrderStateQuery()
            }

            url.endsWith(UrlPath.PAY_APP_ORDER_FAIL) -> {
                ApiTrackPayAppOrderFail()
            }

            else -> {
                null
            }

        }
        // Reaches the tracker's success method, which sends that endpoint's success code.
        apiTrack?.trackSuccess(url, parameters, apiParameters)
    }

    @JvmStatic
    fun trackFailure(
        url: String,
        parameters: Map<String, Any>? = null,
        apiParameters: Map<String, Any>?
    ) {
        EGLogger.d("trackFailure url = $url, api parameters = $apiParameters")
        // This is the same table again; a URL matched here but missing from the other two would
        // report only failures.
        val apiTrack: ApiTrack? = when {
            url.endsWith(UrlPath.ACCOUNT_READY) -> {
                ApiTrackAccountReady()
            }

            url.endsWith(UrlPath.ACCOUNT_CHANNEL_LOGIN) -> {
                ApiTrackAccountChannelLogin()
            }

            url.endsWith(UrlPath.PAY_APP_PREPAY_CREATE) -> {
                ApiTrackPayAppPrepayCreate()
            }

            url.endsWith(UrlPath.PAY_APP_ORDER_STATE_QUERY) -> {
                ApiTrackPayAppOrderStateQuery()
            }

            url.endsWith(UrlPath.PAY_APP_ORDER_FAIL) -> {
                ApiTrackPayAppOrderFail()
            }

            else -> {
                null
            }
        }

        apiTrack?.trackFailure(url, parameters, apiParameters)
    }

}
