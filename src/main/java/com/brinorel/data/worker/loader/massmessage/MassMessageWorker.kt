/*
 * Base worker for the mass-message chain. It reads the serialized pack from input, lets the
 * subclass transform it in processPack and writes the result back under the same key. The result
 * goes into a copy of all input data, which becomes the worker's output for the next step in the
 * chain.
 */
package com.brinorel.data.worker.loader.massmessage

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.brinorel.audio.AppLogger
import com.brinorel.config.serialize
import com.brinorel.config.toMediaMassMessageItemPack
import com.brinorel.core.util.toFailureResult
import com.brinorel.data.media.entity.MediaMassMessageItemPack

abstract class MassMessageWorker(
    context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams) {


    abstract fun processPack(
        pack: MediaMassMessageItemPack
    ): MediaMassMessageItemPack


    final override fun doWork(): Result {
        val builder = Data.Builder()
        // All input keys are carried into the output, both on success and on failure.
        builder.putAll(inputData)

        val data = inputData.getString("key_source_mass_message")
        val item = data?.toMediaMassMessageItemPack()

        // A missing key or a string that does not parse both end here, and the work fails without
        // calling processPack.
        if (item == null) {
            AppLogger.error("MassMessageWorker", RuntimeException("Failed convert inputData to MediaItem"))
            return Result.failure(builder.build())
        }

        return try {
            val converted = processPack(item)
            builder.putString("key_source_mass_message", converted.serialize())
            Result.success(builder.build())
        } catch (ex: Throwable) {
            // Any Throwable from processPack, including errors, is turned into a failure result
            // built on the copied input.
            ex.toFailureResult(builder)
        }
    }
}
