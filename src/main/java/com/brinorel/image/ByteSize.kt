package com.brinorel.image

@JvmInline
value class ByteSize(val bytes: Long) {

    // Prints the raw byte count only.
    override fun toString(): String = bytes.toString()
}
