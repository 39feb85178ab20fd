/*
 * A TCStringDecodeException subtype, with an optional underlying cause.
 */
package com.lanrovo.helper.exceptions

class ByteParseException : TCStringDecodeException {

    constructor(message: String?) : super(message)

    constructor(message: String?, cause: Throwable?) : super(message, cause)

}
