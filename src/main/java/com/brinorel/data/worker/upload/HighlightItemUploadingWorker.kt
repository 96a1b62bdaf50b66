/*
 * Uploads a highlight media pack from a background worker and blocks until the upload completes.
 * The init block injects the uploader before convert can use it.
 */
package com.brinorel.data.worker.upload

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.di.AppComponent
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.loader.highlight.HighlightUploader
import com.brinorel.data.worker.loader.highlight.HighlightWorker
import javax.inject.Inject

class HighlightItemUploadingWorker(context: Context, parameters: WorkerParameters)
    : HighlightWorker(context, parameters) {

    init {
        (ComponentHolder.component as AppComponent).inject(worker = this)
    }

    @Inject
    lateinit var highlightItemMediaManager: HighlightUploader

    override fun convert(source: MediaMessageItemPack): MediaMessageItemPack {
        // A non-null value from the upload is an error and is thrown, failing the work; otherwise
        // the same pack is returned unchanged.
        highlightItemMediaManager.upload(source).blockingGet()?.let { throw it }
        return source
    }

}
