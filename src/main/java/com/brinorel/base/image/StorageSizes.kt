/*
 * Wraps numbers as the image package's megabyte or byte sizes, and converts a megabyte size to
 * bytes, under this package's own names.
 */
package com.brinorel.base.image

import com.brinorel.image.ByteSize
import com.brinorel.image.MegabyteSize
import com.brinorel.image.toStorageSizeByte
import com.brinorel.image.toStorageSizeMegabyte

fun Number.toMegabyteSize(): MegabyteSize = toStorageSizeMegabyte

fun Number.toByteSize(): ByteSize = toStorageSizeByte

fun megabytesToBytes(size: MegabyteSize): ByteSize = size.toByteSize()
