package com.brinorel.base.util

/** A missing count counts as 0. */
fun Int?.toInt(): Int = this ?: 0
