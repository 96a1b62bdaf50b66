/*
 * Uploads a story media pack within a background worker and waits on the result. The init block
 * injects storyMediaManager before processItem runs.
 */
package com.brinorel.data.worker.upload

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.di.AppComponent
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.data.worker.loader.story.StoryItemUploader
import com.brinorel.data.worker.loader.story.StoryWorker
import javax.inject.Inject

class StoryItemUploadingWorker(context: Context, parameters: WorkerParameters)
    : StoryWorker(context, parameters) {

    init {
        (ComponentHolder.component as AppComponent).inject(worker = this)
    }

    @Inject
    lateinit var storyMediaManager: StoryItemUploader

    override fun processItem(source: MediaStoryItemPack): MediaStoryItemPack {
        // An emitted value means failure and is thrown; with no value, the same pack is handed
        // back unchanged.
        storyMediaManager.uploadItem(source).blockingGet()?.let { throw it }
        return source
    }
}
