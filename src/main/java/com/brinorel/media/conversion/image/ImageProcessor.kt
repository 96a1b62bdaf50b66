/*
 * Shrinks an image item into a new JPEG. The file's size is read first, then the file is decoded
 * at a power-of-two sample and scaled to fit the options' bounds. The result is written to the
 * base directory and given the source's EXIF tags, and the item comes back pointing at the new
 * file.
 */
package com.brinorel.media.conversion.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.brinorel.core.files.FileManager
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.model.ImageConversionParameters
import com.brinorel.media.conversion.exif.ImageProcessor as ExifProcessor
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream

/** Scales an image down to the options' bounds and writes it as JPEG in the media folder. */
class ImageProcessor(private val fileManager: FileManager) {

    fun processImage(item: MediaItem, options: ImageConversionOptions): Single<MediaItem> = Single.fromCallable {
        val source = fileManager.getFile(item.uri)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.path, bounds)
        var sample = 1
        // Doubles the sample while both halved sides still reach the bounds, so any sampled decode
        // stays at or above them: 4320x7680 into 1080x1920 gives sample 4, a 1080x1920 decode.
        while (bounds.outWidth / (sample * 2) >= options.maxWidth && bounds.outHeight / (sample * 2) >= options.maxHeight) sample *= 2
        val decoded = BitmapFactory.decodeFile(source.path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("Not an image: ${item.uri}")
        // The ratio is capped at 1 so nothing is enlarged: 2000x1500 gives min(1, 0.54, 1.28) =
        // 0.54, so 1080x810.
        val ratio = minOf(1f, options.maxWidth.toFloat() / decoded.width, options.maxHeight.toFloat() / decoded.height)
        val bitmap = if (ratio < 1f) {
            // The decode is recycled only when scaling returned a new bitmap.
            Bitmap.createScaledBitmap(
                decoded,
                (decoded.width * ratio).toInt().coerceAtLeast(1),
                (decoded.height * ratio).toInt().coerceAtLeast(1),
                true,
            ).also { if (it !== decoded) decoded.recycle() }
        } else decoded
        val output = File(fileManager.getBaseDirectory(), "image_${System.currentTimeMillis()}.jpg")
        FileOutputStream(output).use { bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, it) }
        bitmap.recycle()
        // Runs after the output stream is closed, since it rewrites the finished file.
        ExifProcessor.copyExif(oldPath = source.path, newPath = output.path)
        item.copy(uri = Uri.fromFile(output).toString())
    }

    data class ImageConversionOptions(
        val quality: Int = 90,
        val maxWidth: Int = 1080,
        val maxHeight: Int = 1920,
    ) {
        /**
         * Missing parameters, or any missing field, fall back to the constructor's defaults.
         */
        companion object {
            /** The remote settings' values where given, else the defaults. */
            fun resolve(parameters: ImageConversionParameters?): ImageConversionOptions = ImageConversionOptions(
                quality = parameters?.quality ?: 90,
                maxWidth = parameters?.width ?: 1080,
                maxHeight = parameters?.height ?: 1920,
            )
        }
    }
}
