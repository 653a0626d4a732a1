/*
 * Exception signalling use before initialization. It mirrors the base constructors except the
 * format one and keeps its own serialization id.
 */
package com.eg.core

class EGNotInitializedException : EGCoreException {
    constructor() : super() {}
    constructor(message: String?) : super(message) {}
    constructor(message: String?, throwable: Throwable?) : super(message, throwable) {}
    constructor(throwable: Throwable?) : super(throwable) {}

    companion object {
        const val serialVersionUID = 2468L
    }
}
