/*
 * Background worker that uploads a media message pack through the injected MessageMediaUploader.
 * It takes everything except processPack from MediaMessageWorker.
 */
package com.brinorel.feature.conversation.common

import android.content.Context
import androidx.work.WorkerParameters
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.loader.message.MediaMessageWorker
import com.brinorel.di2.InjectionComponent
import javax.inject.Inject

class MessageItemUploadingWorker(
	context: Context,
	parameters: WorkerParameters
) :
	MediaMessageWorker(context, parameters) {

	@Inject
	lateinit var messageMediaManager: MessageMediaUploader

	/**
	 * Injects fields from the shared component during construction, so messageMediaManager is set
	 * before processPack runs.
	 */
	init {
		(ComponentHolder.component as InjectionComponent).inject(this)
	}

	/**
	 * Blocks the worker thread until the upload finishes and rethrows any Throwable it returns, so
	 * failure reaches MediaMessageWorker. On success the pack is returned unchanged.
	 */
	override fun processPack(source: MediaMessageItemPack): MediaMessageItemPack {
		val throwable = messageMediaManager.upload(source).blockingGet()
		if (throwable != null) {
			throw throwable
		}

		return source
	}

}
