/*
 * Uploads a single profile picture item on a worker thread, blocking until the uploader answers.
 * The uploader is injected during construction.
 */
package com.brinorel.data.worker.upload

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.di.AppComponent
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.data.worker.loader.profilepicture.ProfilePictureUploader
import com.brinorel.data.worker.loader.profilepicture.ProfilePictureWorker
import javax.inject.Inject

class ProfilePictureUploadingWorker(context: Context, parameters: WorkerParameters)
   : ProfilePictureWorker(context, parameters) {

    init {
        (ComponentHolder.component as AppComponent).inject(worker = this)
    }

    @Inject
    lateinit var profilePictureMediaManager: ProfilePictureUploader

    override fun process(source: MediaItem): MediaItem {
        // Anything the upload emits is treated as an error and rethrown; when nothing is emitted,
        // the original MediaItem is returned as is.
        profilePictureMediaManager.upload(source).blockingGet()?.let { throw it }
        return source
    }
}
