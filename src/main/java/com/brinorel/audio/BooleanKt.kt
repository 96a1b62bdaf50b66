package com.brinorel.audio

inline fun Boolean?.ifElse(
    trueBlock: () -> Unit = {},
    falseBlock: () -> Unit = {}
) {
    if (this.isTrue()) trueBlock() else falseBlock()
}

inline fun <T> Boolean?.selectIf(trueValue: T, falseValue: T): T {
    // A null receiver selects falseValue, as false does.
    return if (!this.isTrue()) falseValue else trueValue
}

/**
 * Null counts as false.
 */
fun Boolean?.isTrue(): Boolean = this == true
