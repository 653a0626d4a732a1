/*
 * Internal EGCoreException subtype offering the four usual constructor forms, each forwarding
 * message and cause unchanged to the parent.
 */
package com.eg.core.internal

internal class EGNotInitializedException : EGCoreException {
    companion object {
        const val serialVersionUID = 2L
    }

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, throwable: Throwable?) : super(message, throwable)
    constructor(throwable: Throwable?) : super(throwable)
}
