package com.brinorel.image

/**
 * toLong truncates fractions, so 1.9.toStorageSizeByte gives 1 byte.
 */
val Number.toStorageSizeByte get() = ByteSize(toLong())

val Number.toStorageSizeMegabyte get() = MegabyteSize(toLong())
