/*
 * Base worker that decodes the item from key_source, runs the subclass's process on it, and writes
 * the processed item back under the same key.
 */
package com.brinorel.data.worker.loader.profilepicture

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.Data
import com.brinorel.audio.AppLogger
import com.brinorel.config.serialize
import com.brinorel.config.toMediaItem
import com.brinorel.core.util.toFailureResult
import com.brinorel.data.media.entity.MediaItem

abstract class ProfilePictureWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    abstract fun process(input: MediaItem): MediaItem

    final override fun doWork(): Result {
        // Output starts as a copy of all input data, so both success and failure results carry the
        // input keys. In a WorkManager chain, the next worker receives this output as its input.
        val output = Data.Builder()
        output.putAll(inputData)
        val input = inputData.getString("key_source")?.toMediaItem()
        // A missing or undecodable key_source fails without calling process.
        if (input == null) {
            AppLogger.error("ProfilePictureWorker", RuntimeException("Failed convert inputData to MediaItem"))
            return Result.failure(output.build())
        }

        return try {
            // The item returned by process is what reaches the output.
            val result = process(input)
            output.putString("key_source", result.serialize())

            Result.success(output.build())
        } catch (throwable: Throwable) {
            // Any Throwable from process, errors included, goes to toFailureResult along with the
            // copied output.
            throwable.toFailureResult(output)
        }
    }
}
