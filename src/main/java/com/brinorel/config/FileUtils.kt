package com.brinorel.config

import androidx.work.Data
import androidx.work.ListenableWorker
import com.brinorel.audio.AppLogger
import org.openapitools.client.models.PerformerDTO
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Both streams are closed by use, even when the copy throws.
 */
fun File.copyTo(file: File) {
    FileInputStream(this).use { input ->
        FileOutputStream(file).use { output ->
            input.copyTo(output)
        }
    }
}

/**
 * If the first delete leaves the file in place, the delete is tried again on the canonical path,
 * which matters when this path goes through a symlink or relative parts.
 */
fun File.deleteFile() {
    delete()
    if (this.exists()) {
        this.canonicalFile.delete()
    }
}

/** The file helpers above in the call form their users write: FileUtils.x(file, ...). */
object FileUtils {
    fun deleteFile(file: File) = file.deleteFile()

    /** Refuses a copy onto the file itself, which would empty it (the output is opened, and cut, first). */
    fun copyFile(from: File, to: File) {
        require(from.canonicalFile != to.canonicalFile) { "Source and destination are the same: $from" }
        from.copyTo(to)
    }
}

/**
 * Logs the throwable and turns it into a failed worker result that carries the given output data.
 */
fun Throwable.handleWorkerError(data: Data.Builder): ListenableWorker.Result {
    AppLogger.logError(
        Thread.currentThread().stackTrace[1].className,
        this.localizedMessage.orEmpty(),
        this
    )
    return ListenableWorker.Result.failure(data.build())
}

/**
 * True when either the category label or the category name contains "amateur" in any case; a null
 * category or null field counts as false.
 */
fun PerformerDTO.isAmateur(): Boolean {
    return category?.label?.contains("amateur", ignoreCase = true) == true ||
            category?.name?.contains("amateur", ignoreCase = true) == true
}
