package com.eg.core.internal

open class EGCoreException : RuntimeException {
    constructor() : super()
    /**
     * A single String argument resolves to this constructor, not the vararg one, so "%" in it is
     * never formatted.
     */
    constructor(message: String?) : super(message)

    /**
     * Constructs a new [EGCoreException] with the current stack trace and the
     * specified detail message.
     * @param format the format string of the detail message for this exception.
     * @param args arguments referenced by the format specifiers in the format string. If there
     * are more arguments than format specifiers, the extra arguments are ignored. The
     * number of arguments is variable and may be zero.
     */
    constructor(format: String?, vararg args: Any?) : this(
        format?.let { it.format(*args) })

    constructor(message: String?, throwable: Throwable?) : super(message, throwable)
    constructor(throwable: Throwable?) : super(throwable)

    /**
     * Returns only the message, without the class name that Throwable.toString adds. Returns ""
     * when the message is null.
     */
    override fun toString(): String {
        return message ?: ""
    }

    companion object {
        const val serialVersionUID = 1L
    }
}
