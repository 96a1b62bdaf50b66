package com.brinorel.audio

/**
 * This has to exist, because databinding does not work properly with kotlin primitive data classes
 * Eg.: val test: Int null. databinding makes test 0 instead of null.
 *
 * Use these methods in the databinding lambda function to convert the nullable data classes
 */
fun toIntOrZero(number: Int?): Int {
    return number ?: 0
}

/**
 * Null maps to 0, so callers cannot tell absent from a real zero.
 */
fun toLongOrZero(number: Long?): Long {
    return number ?: 0
}
