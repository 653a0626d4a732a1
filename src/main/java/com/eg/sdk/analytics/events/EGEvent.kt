/*
 * Builds an analytics event from an event code and a parameter map. The builder methods change
 * this instance and return it, so calls chain. assembleParameters puts module, code and category
 * ahead of those parameters, and send hands the event to EventTracker once the SDK config exists.
 */
package com.eg.sdk.analytics.events

import com.eg.core.internal.Validator
import com.eg.sdk.analytics.EGAnalytics
import org.json.JSONArray
import org.json.JSONObject

/**
 * 埋点事件，用于构造上报事件所需要的数据
 */
data class EGEvent(val eventType: EventType) {
    companion object {
        @JvmStatic
        fun create(eventCode: Int): EGEvent {
            return EGEvent(EventType(eventCode))
        }
    }

    /**
     * It is declared in the body, so the data class equals, hashCode and copy use only eventType.
     */
    private val eventParameters: MutableMap<String, Any>

    init {
        this.eventParameters = mutableMapOf()
    }

    fun addParameter(key: String, value: Any): EGEvent {
        // A repeated key overwrites the earlier value.
        eventParameters.put(key, value)
        return this
    }

    fun addParameters(parameters: Map<String, Any>?): EGEvent {
        parameters?.let { eventParameters.putAll(it) }
        return this
    }

    fun addParameters(key: String, value: JSONObject): EGEvent {
        eventParameters.put(key, value)
        return this
    }

    fun withReason(value: String?): EGEvent {
        // A null reason leaves any earlier reason in place.
        value?.let { eventParameters["reason"] = it }
        return this
    }

    fun withError(errorCode: String, errorMessage: String?): EGEvent {
        eventParameters["errCode"] = errorCode
        errorMessage?.let { eventParameters["errMsg"] = it }
        return this
    }

    /**
     * Null or blank ids are skipped rather than stored as empty values.
     */
    fun withUserId(gameUserId: String? = null, sdkUserId: String? = null): EGEvent {
        if (!gameUserId.isNullOrBlank()) {
            eventParameters["gameUserId"] = gameUserId
        }
        if (!sdkUserId.isNullOrBlank()) {
            eventParameters["sdkUserId"] = sdkUserId
        }
        return this
    }

    fun addPaymentTypeOrderId(paymentType: Int, appOrderId: String?): EGEvent {
        eventParameters["extraType"] = paymentType
        if (!appOrderId.isNullOrBlank()) {
            eventParameters["extraId"] = appOrderId
        }
        return this
    }

    fun addApiParameters(extraApiParams: JSONObject?): EGEvent {
        // All three addApiParameters overloads write extraJson, so the last call wins.
        extraApiParams?.let { eventParameters["extraJson"] = it }
        return this
    }

    fun addApiParameters(extraApiParams: JSONArray?): EGEvent {
        extraApiParams?.let { eventParameters["extraJson"] = it }
        return this
    }

    fun addApiParameters(extraApiParams: Map<String, Any>?): EGEvent {
        extraApiParams?.let {
            try {
                // If conversion throws, the event simply goes on without extraJson.
                addApiParameters(JSONObject(extraApiParams))
            } catch (exception: Exception) {

            }
        }
        return this
    }

    internal fun assembleParameters(): Map<String, Any>{
        val parameters: MutableMap<String, Any> = mutableMapOf<String, Any>(
            "moduleName" to eventType.module(),
            "eventType" to eventType.eventCode)
        // Code 20301 gives moduleName 2, eventType 20301 and eventCategory 203.
        eventType.category()?.let { parameters["eventCategory"] = it }

        // Added after the base keys, so a parameter named moduleName, eventType or eventCategory
        // overrides them.
        parameters.putAll(eventParameters)
        return parameters
    }

    fun send() {
        Validator.requireSdkInitialized(
            EGAnalytics.getConfig() != null,
            " The argument EGAnalyticsConfig in EGAnalyticsSdk.init(EGAnalyticsConfig) is null, please check your configuration."
        )

        // Launched on an IO coroutine; the response is not returned to the caller.
        EventTracker.trackJob(this)
    }
}
