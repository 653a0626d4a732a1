/*
 * Exception for dependency problems, built like the base exception but without the format-string
 * constructor. Its toString still shows only the message.
 */
package com.eg.core

class EGIllegalDependenciesException : EGCoreException {
    constructor() : super() {}
    constructor(message: String?) : super(message) {}
    constructor(message: String?, throwable: Throwable?) : super(message, throwable) {}
    constructor(throwable: Throwable?) : super(throwable) {}

    companion object {
        const val serialVersionUID = 189125L
    }
}
