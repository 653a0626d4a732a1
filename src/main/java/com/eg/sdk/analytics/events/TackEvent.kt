/*
 * Creates an event for the code, applies the caller's block to it, then sends it.
 */
package com.eg.sdk.analytics.events

fun sendEGEvent(
    eventCode: Int,
    block: EGEvent.() -> Unit = {}
) {
    val event = EGEvent.create(eventCode)
    block(event)
    event.send()
}
