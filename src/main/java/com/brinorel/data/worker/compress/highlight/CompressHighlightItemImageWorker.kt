package com.brinorel.data.worker.compress.highlight

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.audio.ComponentHolder
import com.brinorel.di.AppComponent
import com.brinorel.media.conversion.MediaConverter
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.loader.highlight.HighlightWorker
import javax.inject.Inject

/**
 * Converts a highlight image (or, as [CompressHighlightItemVideoWorker], a video: the converter
 * tells them apart) to the HIGHLIGHT target before the highlight upload continues.
 */
open class CompressHighlightItemImageWorker(context: Context, parameters: WorkerParameters) :
    HighlightWorker(context, parameters) {

    @Inject
    lateinit var mediaProcessor: MediaConverter

    init {
        (ComponentHolder.component as AppComponent).inject(this)
    }

    override fun convert(source: MediaMessageItemPack): MediaMessageItemPack {
        source.mediaItem = mediaProcessor.convert(source.mediaItem, MediaConverter.ConversionTarget.HIGHLIGHT).blockingGet()
        return source
    }
}
