/*
 * An immutable price with a currency and a precision kind, built only inside the module. toString
 * lists all three fields.
 */
package com.taltator.addapptr

class PriceInfo internal constructor(val price: Double, val currency: Currency, val precisionType: PrecisionType) {
    enum class PrecisionType {
        UNKNOWN,
        ESTIMATED,
        FLOOR_PRICE,
        PUBLISHER_PROVIDED,
        EXACT
    }

    enum class Currency {
        UNKNOWN,
        EUR,
        USD
    }

    override fun toString(): String {
        return "PriceInfo(price=$price, currency=$currency, precisionType=$precisionType)"
    }
}
