/*
 * Uploads one mass-message media pack inside a background worker, waiting synchronously for the
 * uploader's result.
 */
package com.brinorel.data.worker.upload

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.di.AppComponent
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import com.brinorel.data.worker.loader.massmessage.MassMessageUploader
import com.brinorel.data.worker.loader.massmessage.MassMessageWorker
import javax.inject.Inject

class MassMessageItemUploadingWorker(context: Context, workerParams: WorkerParameters)
    : MassMessageWorker(context, workerParams) {

    /**
     * Injection runs at construction, so massMessageMediaManager is set before processPack is ever
     * called.
     */
    init {
        (ComponentHolder.component as AppComponent).inject(this)
    }

    @Inject
    lateinit var massMessageMediaManager: MassMessageUploader

    override fun processPack(source: MediaMassMessageItemPack): MediaMassMessageItemPack {
        // A non-null result is thrown as the failure; an empty result means success, and the input
        // pack passes through untouched.
        massMessageMediaManager.uploadItem(source).blockingGet()?.let { throw it }
        return source
    }
}
