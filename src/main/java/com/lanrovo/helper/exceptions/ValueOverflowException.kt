/*
 * Unchecked exception recording an overflowing value, its maximum and the offending field. Each is
 * wrapped in Optional so the shorter constructors can leave parts empty, and toString prints all
 * three.
 */
package com.lanrovo.helper.exceptions

import com.lanrovo.helper.core.tcf.helper.FieldDefs

import java.util.Optional

class ValueOverflowException : RuntimeException {

    val field: Optional<FieldDefs>
    private val max: Optional<Long>
    private val value: Optional<Long>

    constructor() {
        this.field = Optional.empty()
        this.max = Optional.empty()
        this.value = Optional.empty()
    }

    constructor(value: Long, max: Long) {
        this.max = Optional.empty()
        this.value = Optional.of(value)
        this.field = Optional.empty()
    }

    constructor(value: Long, max: Long, field: FieldDefs?) {
        this.max = Optional.of(max)
        this.value = Optional.of(value)
        // A null field throws NullPointerException here instead of producing an empty Optional.
        this.field = Optional.of(field!!)
    }

    override fun toString(): String {
        return "ValueOverflowException [field=$field, max=$max, value=$value]"
    }

}
