/*
 * Unchecked base for decode failures; ByteParseException and UnsupportedVersionException extend
 * it.
 */
package com.lanrovo.helper.exceptions

open class TCStringDecodeException : RuntimeException {
    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
