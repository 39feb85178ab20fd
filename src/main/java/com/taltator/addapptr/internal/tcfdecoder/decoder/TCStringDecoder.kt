/*
 * Reads a last-updated time from a consent string. The segment before the first dot is decoded as
 * URL-safe Base64, a 36-bit value is read most significant bit first at a fixed bit offset, scaled
 * to milliseconds and wrapped in a Date. Any exception, such as malformed Base64 or too few bytes
 * for the read, is logged at error level when enabled and yields null.
 */
package com.taltator.addapptr.internal.tcfdecoder.decoder

import android.util.Base64
import android.util.Log

import com.taltator.addapptr.internal.module.Logger

import java.util.Date

object TCStringDecoder {

    /**
     * With this offset readBits36 computes bytePos 5 and bitPos 2, taking the else branch: the low
     * 6 bits of byte 5, bytes 6 to 8 whole, and the top 6 bits of byte 9 (6 + 24 + 6 = 36).
     */
    private const val LAST_UPDATED_OFFSET = 42

    // The stored timestamp counts tenths of a second
    private const val MILLISECONDS_MULTIPLIER = 100

    fun getLastUpdated(consentString: String): Date? {
        return try {
            // split always yields at least one element, so [0] is the whole string when there is
            // no dot.
            val decodedBytes = Base64.decode(consentString.split(".")[0], Base64.URL_SAFE)
            val msSinceEpoch = readBits36(decodedBytes, LAST_UPDATED_OFFSET) * MILLISECONDS_MULTIPLIER
            Date(msSinceEpoch)
        } catch (e: Exception) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(
                    Log.ERROR,
                    Logger.formatMessage(
                        "TCStringDecoder",
                        "Exception encountered when parsing consent string for update timestamp"
                    ),
                    e
                )
            }
            null
        }
    }

    // Reads 36 bits, most significant first, starting at the given bit offset
    private fun readBits36(bytes: ByteArray, nextBitOffset: Int): Long {
        val bytePos = nextBitOffset ushr 3
        val bitPos = nextBitOffset % 8
        val bitsLeftInFirstByte = 8 - bitPos
        // With fewer than 4 bits left in the first byte (bitPos 5 to 7) the value spans six bytes,
        // ending with bitPos - 4 high bits of the sixth; otherwise it spans five, ending with
        // bitPos + 4 high bits of the fifth.
        return if (bitsLeftInFirstByte < 4) {
            var r = 0L
            // unsafeReadLsb returns the low bits already shifted up by bitPos, so shl 28 places
            // them ending at bit 35; masking with 0xFF undoes sign extension when toByte produced
            // a negative byte.
            r = r or (
                (unsafeReadLsb(bytes[bytePos], bitPos, bitsLeftInFirstByte).toLong() and 0xFF) shl 28
            )
            // Infix shl binds more loosely than +, so this shifts by 20 + bitPos.
            r = r or ((bytes[bytePos + 1].toLong() and 0xFF) shl 20 + bitPos)
            r = r or ((bytes[bytePos + 2].toLong() and 0xFF) shl 12 + bitPos)
            r = r or ((bytes[bytePos + 3].toLong() and 0xFF) shl 4 + bitPos)
            r = r or (
                (bytes[bytePos + 4].toLong() and 0xFF) shl bitPos - 4
            )
            r = r or (
                (unsafeReadMsb(bytes[bytePos + 5], 0, bitPos - 4).toLong() and 0xFF)
            )
            r
        } else {
            var r = 0L
            r = r or (
                (unsafeReadLsb(bytes[bytePos], bitPos, bitsLeftInFirstByte).toLong() and 0xFF) shl 28
            )
            r = r or ((bytes[bytePos + 1].toLong() and 0xFF) shl 20 + bitPos)
            r = r or ((bytes[bytePos + 2].toLong() and 0xFF) shl 12 + bitPos)
            r = r or ((bytes[bytePos + 3].toLong() and 0xFF) shl bitPos + 4)
            r = r or (
                (unsafeReadMsb(bytes[bytePos + 4], 0, bitPos + 4).toLong() and 0xFF)
            )
            r
        }
    }

    /**
     * Keeps the low length bits of b and shifts them up by offset; the callers pass offset +
     * length = 8, so the result fits in a byte.
     */
    private fun unsafeReadLsb(b: Byte, offset: Int, length: Int): Byte {
        return if (length == 0) {
            b
        } else {
            ((b.toInt() and (1 shl length) - 1) shl offset).toByte()
        }
    }

    /**
     * Returns length bits taken offset bits below the top of b, right-aligned; the mask also
     * strips sign bits that toInt adds for negative bytes.
     */
    private fun unsafeReadMsb(b: Byte, offset: Int, length: Int): Byte {
        return if (length == 0) {
            0
        } else ((b.toInt() ushr 8 - length - offset) and (1 shl length) - 1).toByte()
    }
}
