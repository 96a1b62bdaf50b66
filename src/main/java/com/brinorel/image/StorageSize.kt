package com.brinorel.image

/**
 * toLong truncates fractions, so 1.9.toStorageSizeByte gives 1 byte.
 */
val Number.toStorageSizeByte get() = ByteSize(toLong())

val Number.toStorageSizeMegabyte get() = MegabyteSize(toLong())

/** A storage size as the validation rules show it: whole megabytes. */
class StorageSize(val bytes: ByteSize) {
    fun toDisplayString(): String = (bytes.bytes / 1024 / 1024).toString()
}
