package com.brinorel.common.utils

/** [ifTrue] when this is true, [ifFalse] otherwise. */
fun <T> Boolean.selectIf(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
