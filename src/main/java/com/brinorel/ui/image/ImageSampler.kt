package com.brinorel.ui.image

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.IOException

/** Decoding helpers for large pictures: how far to downsample, and the EXIF orientation. */
object ImageSampler {

    /** The largest power of two that keeps the decoded picture at least as large as required on both sides. */
    fun calculateSampleSize(imageWidth: Int, imageHeight: Int, requiredWidth: Int, requiredHeight: Int): Int {
        var sampleSize = 1
        while (imageWidth / (sampleSize * 2) >= requiredWidth && imageHeight / (sampleSize * 2) >= requiredHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }

    fun readExif(path: String): ExifInterface? = try {
        ExifInterface(path)
    } catch (e: IOException) {
        null
    }

    /** [bitmap] turned upright as the picture at [path] says it was taken. */
    fun withExifOrientation(bitmap: Bitmap, path: String): Bitmap {
        val degrees = when (readExif(path)?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
    }
}
