/*
 * Converts a story item's video to the story target format with an injected converter, blocking
 * the calling thread until the conversion Single emits.
 */
package com.brinorel.data.worker.compress.story

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.audio.ComponentHolder
import com.brinorel.di.AppComponent
import com.brinorel.media.conversion.MediaConverter
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.data.worker.loader.story.StoryWorker
import javax.inject.Inject

class CompressVideoWorker(
    context: Context,
    parameters: WorkerParameters
) : StoryWorker(context, parameters) {


    @Inject
    lateinit var mediaProcessor: MediaConverter

    init {
        (ComponentHolder.component as AppComponent).inject(this)
    }

    override fun processItem(source: MediaStoryItemPack): MediaStoryItemPack {
        val media = mediaProcessor.convert(
            sourceMediaItem = source.mediaItem,
            target = MediaConverter.ConversionTarget.STORY
        ).blockingGet()
        // The new pack keeps the source's itemId and price. A conversion error surfaces from
        // blockingGet before this line runs.
        return MediaStoryItemPack(media, source.itemId, source.price)
    }

}
