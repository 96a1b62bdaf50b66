package com.brinorel.common.extensions

import com.brinorel.audio.toLongOrZero

/** A missing number counts as 0. */
fun Long?.toLong(): Long = toLongOrZero(this)
