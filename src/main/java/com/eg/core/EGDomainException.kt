/*
 * Exception that can carry a numeric code and a domain label with its message. Both are mutable,
 * and only the three-argument constructor sets them.
 */
package com.eg.core

open class EGDomainException : EGCoreException {
    var code: Int = 0
    var domain: String? = null

    constructor(code: Int, message: String?, domain: String?) : super(message) {
        this.code = code
        this.domain = domain
    }

    constructor() {}
    constructor(message: String?) : super(message)
    constructor(format: String?, vararg args: Any?) : this(format?.let { String.format(it, *args) })
    constructor(message: String?, throwable: Throwable?) : super(message, throwable)
    constructor(throwable: Throwable?) : super(throwable)

    override fun toString(): String {
        // Example: code 404, message "Not found" and domain "auth" print "code:404 ,message:Not
        // found, domain:auth". Any other constructor prints code:0 and domain:null.
        return "code:$code ,message:$message, domain:$domain"
    }
}
