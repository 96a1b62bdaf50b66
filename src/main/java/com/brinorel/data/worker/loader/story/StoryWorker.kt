/*
 * Base WorkManager worker for story items. It decodes the pack from input data, lets the subclass
 * process it, and writes the returned pack back under the same key. Output starts as a copy of the
 * input, so other keys carry on to the next chained request. A missing or undecodable pack is
 * logged and fails the work.
 */
package com.brinorel.data.worker.loader.story

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brinorel.audio.AppLogger
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.config.serialize
import com.brinorel.config.toMediaStoryItemPack
import com.brinorel.core.util.toFailureResult

abstract class StoryWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    /**
     * This is final, so subclasses change behaviour only through processItem.
     */
    final override fun doWork(): Result = Data.Builder().putAll(inputData).let { response ->
        inputData.getString("key_source_story")?.toMediaStoryItemPack()
                ?.let {
                    // process media item
                    try {
                        processItem(it).let { response.putString("key_source_story", it.serialize()) }

                        // return success result
                        Result.success(response.build())
                    } catch (ex: Throwable) {
                        // Any Throwable from processItem becomes a failure result built on the
                        // copied input data.
                        ex.toFailureResult(response)
                    }
                }
                ?: Result.failure(response
                        .also { AppLogger.error("StoryWorker", RuntimeException("Failed convert inputData to MediaStoryItemPack")) }
                        .build())
    }

    /**
     * The returned pack replaces the input pack in the output data.
     */
    abstract fun processItem(data: MediaStoryItemPack): MediaStoryItemPack
}
