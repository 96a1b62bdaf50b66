/*
 * Null-tolerant Boolean helpers where null counts as false: isTrue compares with true, and ifElse
 * and selectIf branch on it.
 */
package com.brinorel.audio

inline fun Boolean?.ifElse(
    trueBlock: () -> Unit = {},
    falseBlock: () -> Unit = {}
) {
    if (this.isTrue()) trueBlock() else falseBlock()
}

inline fun <T> Boolean?.selectIf(trueValue: T, falseValue: T): T {
    // Null or false picks falseValue.
    return if (!this.isTrue()) falseValue else trueValue
}

fun Boolean?.isTrue(): Boolean = this == true

/** [Boolean.selectIf] in the call form that names the condition. */
@JvmName("selectIfCondition")
inline fun <T> selectIf(condition: Boolean?, trueValue: T, falseValue: T): T = condition.selectIf(trueValue, falseValue)
