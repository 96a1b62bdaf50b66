/*
 * Runs one processing step on a message pack inside a WorkManager worker. It parses the pack from
 * the input string, passes it to the subclass's processPack, and writes the result back under the
 * same key. Every input entry is copied into the output, so the next chained worker receives them
 * too.
 */
package com.brinorel.data.worker.loader.message

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brinorel.audio.AppLogger
import com.brinorel.config.serialize
import com.brinorel.config.toMediaMessageItemPack
import com.brinorel.core.util.toFailureResult
import com.brinorel.data.media.entity.MediaMessageItemPack

abstract class MediaMessageWorker(context: Context, workerParams: WorkerParameters) :
        Worker(context, workerParams)  {

    /**
     * This is final so each subclass keeps this parse, process and serialize flow and only
     * supplies processPack.
     */
    final override fun doWork(): Result {
        val success = Data.Builder()
                .putAll(inputData)

        val pack = inputData.getString("key_source_message")
                ?.toMediaMessageItemPack()

        // A missing key or a string that does not parse fails the work, and the failure still
        // carries the copied input entries.
        if (pack == null) {
            AppLogger.error("MediaMessageWorker", RuntimeException("Failed convert inputData to MediaMessageItemPack"))
            return Result.failure(success.build())
        }

        return try {
            val p = processPack(pack)
            success.put("key_source_message", p.serialize())
            Result.success(success.build())
        } catch (t: Throwable) {
            t.toFailureResult(success)
        }
    }

    abstract fun processPack(pack: MediaMessageItemPack): MediaMessageItemPack
}
