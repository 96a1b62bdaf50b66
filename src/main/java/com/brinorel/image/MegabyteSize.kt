/*
 * Converts whole megabytes to bytes at 1024 × 1024 each: 5 → 5,242,880.
 */
package com.brinorel.image

@JvmInline
value class MegabyteSize(val megabytes: Long) {

    fun toByteSize(): ByteSize = ByteSize(megabytes * 1024 * 1024)
}
