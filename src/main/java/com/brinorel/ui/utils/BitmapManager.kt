package com.brinorel.ui.utils

import android.graphics.Bitmap
import com.brinorel.audio.AppLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Saves a bitmap, such as a video frame, as a JPEG file in a folder. */
object BitmapManager {

    /** The new file in [directory], or null when it can't be written. */
    fun saveToFile(bitmap: Bitmap, directory: File): File? = try {
        directory.mkdirs()
        File.createTempFile("frame-", ".jpg", directory).also { file ->
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
    } catch (e: IOException) {
        AppLogger.errorWithThrowable("BitmapManager", "The bitmap could not be saved", e)
        null
    }

    fun saveToFile(bitmap: Bitmap, directoryPath: String): File? = saveToFile(bitmap, File(directoryPath))
}
