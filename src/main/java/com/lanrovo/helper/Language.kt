/*
 * Wraps a validated two-letter lowercase language code and implements Parcelable, so it can be
 * written to and read from a Parcel. Equality, hashing and toString all depend only on that code
 * string.
 */
package com.lanrovo.helper

import android.os.Parcel
import android.os.Parcelable

class Language : Parcelable {

    private var code: String

    constructor(string: String) {
        string.toLowerCase().apply {

            // Passes only when the lowercased string has length 2 and the filter finds no
            // characters outside a to z. For example, "EN" becomes "en" and passes, while "e1"
            // throws.
            if (!(length == Constants.Default.VALID_LENGTH && toCharArray()
                    .filterNot { Constants.Default.VALID_LETTERS.contains("$it") }.size <= 0)
            ) {
                throw IllegalArgumentException("Bad language naming.")
            }
            code = this
        }

    }

    protected constructor(parcel: Parcel) {
        // If the parcel holds a null string, the !! throws here.
        code = parcel.readString()!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other::class != Language::class) return false

        other as Language

        if (code != other.code) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash comes from code alone, which keeps it consistent with equals.
        return arrayOf(code).contentHashCode()
    }

    override fun toString(): String {
        return code
    }

    /**
     * Class CREATOR
     */
    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(parcel: Parcel): Language {
            return Language(parcel)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls(size)
        }
    }
}
