/*
 * Base unchecked exception for this package, whose toString shows only the message, or an empty
 * string when there is none.
 */
package com.eg.core

open class EGCoreException : RuntimeException {
    constructor() : super() {}
    constructor(message: String?) : super(message) {}
    /**
     * The message is run through String.format only when extra arguments are passed; a single
     * string argument picks the plain message constructor instead.
     */
    constructor(format: String?, vararg args: Any?) : this(format?.let { String.format(it, *args) }) {}
    constructor(message: String?, throwable: Throwable?) : super(message, throwable) {}
    constructor(throwable: Throwable?) : super(throwable) {}

    override fun toString(): String {
        return message ?: ""
    }

    companion object {
        const val serialVersionUID = 13457L
    }
}
