/*
 * Runs a highlight conversion as a WorkManager Worker. doWork reads a serialized pack from input
 * data, passes it to the subclass's convert, and stores the result back under the same key.
 * Because doWork is final, subclasses supply only convert.
 */
package com.brinorel.data.worker.loader.highlight

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brinorel.audio.AppLogger
import com.brinorel.config.serialize
import com.brinorel.config.toMediaMessageItemPack
import com.brinorel.core.util.toFailureResult
import com.brinorel.data.media.entity.MediaMessageItemPack

abstract class HighlightWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    abstract fun convert(source: MediaMessageItemPack): MediaMessageItemPack

    final override fun doWork(): Result {

        // Copies all input keys so they reach the output. The converted pack then overwrites the
        // source key.
        val response = Data.Builder().putAll(inputData)

        val source = inputData.getString("key_source_highlight").let {
            if (it != null) {
                it.toMediaMessageItemPack()
            } else {
                null
            }
        }

        if (source == null) {
            AppLogger.error("HighlightWorker", RuntimeException("Failed convert inputData to MediaMessageItemPack"))
            return Result.failure(response.build())
        }

        return try {
            response.putString("key_source_highlight", convert(source).serialize())
            Result.success(response.build())
        } catch (exception: Throwable) {

            // Any throwable from convert or serialize becomes a failure result built from the
            // response data.
            exception.toFailureResult(response)
        }

    }

}
