/*
 * Derives the module and category from an event code: 20301 gives module 2 and category 203.
 */
package com.eg.sdk.analytics.events

data class EventType(val eventCode: Int) {
    fun module(): Int {
        return eventCode / 10000
    }

    fun category(): Int? {
        val code = eventCode / 100 % 100
        // It is null when the hundreds pair is 00, as in 20001.
        return if (code == 0){
            null
        }
        else{
            eventCode / 100
        }
    }
}
