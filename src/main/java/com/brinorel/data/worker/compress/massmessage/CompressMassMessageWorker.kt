/*
 * Converts a mass-message pack's media item to the messenger format. It blocks until the converter
 * finishes, then writes the result back into the pack it received.
 */
package com.brinorel.data.worker.compress.massmessage

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.audio.ComponentHolder
import com.brinorel.di.AppComponent
import com.brinorel.media.conversion.MediaConverter
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.data.worker.loader.massmessage.MassMessageWorker
import javax.inject.Inject

class CompressMassMessageWorker(
    context: Context,
    workerParams: WorkerParameters
) : MassMessageWorker(context, workerParams) {

    @Inject
    lateinit var mediaProcessor: MediaConverter

    init {
        (ComponentHolder.component as AppComponent).inject(this)
    }

    /**
     * Mutates and returns the same pack object. If the conversion Single fails, blockingGet
     * rethrows the error to the caller instead of returning.
     */
    override fun processPack(source: MediaMassMessageItemPack): MediaMassMessageItemPack {

        val item = mediaProcessor.convert(
            sourceMediaItem = source.mediaItem,
            target = MediaConverter.ConversionTarget.MESSENGER
        ).blockingGet()
        source.mediaItem = item
        return source
    }

}
