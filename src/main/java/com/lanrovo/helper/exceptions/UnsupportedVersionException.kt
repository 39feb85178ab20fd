/*
 * Decode failure subtype carrying only a message, no cause.
 */
package com.lanrovo.helper.exceptions

class UnsupportedVersionException(message: String?) : TCStringDecodeException(message)
