package com.brinorel.media.conversion.exif

import android.media.ExifInterface
import java.io.IOException

/** Keeps a picture's EXIF data on a copy made from it (a crop keeps the original's orientation and date). */
object ImageProcessor {

    private val TAGS = listOf(
        ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
    )

    fun copyExif(oldPath: String, newPath: String) {
        try {
            val source = ExifInterface(oldPath)
            val target = ExifInterface(newPath)
            TAGS.forEach { tag -> source.getAttribute(tag)?.let { target.setAttribute(tag, it) } }
            target.saveAttributes()
        } catch (e: IOException) {
            // A copy without EXIF data is still a valid picture.
        }
    }
}
