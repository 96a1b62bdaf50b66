/*
 * Converts the video in a media message pack to the messenger format in one blocking step. The
 * converter comes from field injection run in the initializer.
 */
package com.brinorel.data.worker.compress.message

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.audio.AppLogger
import com.brinorel.audio.ComponentHolder
import com.brinorel.di.AppComponent
import com.brinorel.media.conversion.MediaConverter
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.loader.message.MediaMessageWorker
import javax.inject.Inject

class CompressMessageVideoWorker(context: Context, parameters: WorkerParameters) :
    MediaMessageWorker(context, parameters) {

    @Inject
    lateinit var mediaProcessor: MediaConverter

    /**
     * The cast assumes the global component is an AppComponent and throws ClassCastException
     * otherwise. Injection must finish before processPack reads the lateinit converter.
     */
    init {
        (ComponentHolder.component as AppComponent).inject(this)
    }

    override fun processPack(source: MediaMessageItemPack): MediaMessageItemPack {
        AppLogger.debug("PostMediaMessage", "Step 0. Video convert started $source")
        val item = mediaProcessor.convert(
            source.mediaItem,
            target = MediaConverter.ConversionTarget.MESSENGER
        ).blockingGet()
        // The same pack instance is returned, now pointing at the converted item.
        source.mediaItem = item
        AppLogger.debug("PostMediaMessage", "Step 0. Video convert finished $source")
        return source
    }

}
