package com.brinorel.feature.conversation.common

import android.content.Context
import androidx.work.WorkInfo
import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader
import com.brinorel.work.DataLoader.UploadState
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.loader.message.UploadStatusTracker.StatusUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * [DataLoader] for conversation message media, backed by [MessageMediaWorkManager].
 *
 * Provides reactive streams of the upload states and of the WorkManager work info.
 *
 * @property statusMapper Maps [StatusUpdate] into [UploadState]
 * @property messageMediaWorkManager Schedules and tracks the work
 */
class MessageMediaRepository(
    private val statusMapper: StatusMapper<StatusUpdate, UploadState<MediaMessageItemPack>>,
    private val messageMediaWorkManager: MessageMediaWorkManager,
) : DataLoader<MediaMessageItemPack> {

    /**
     * Stream of upload state updates mapped to [UploadState].
     */
    override fun observeUploadStatuses(): Observable<UploadState<MediaMessageItemPack>> =
        messageMediaWorkManager
            .observe()
            .map(statusMapper)

    /**
     * Stream of work info coming from WorkManager.
     */
    override val workInfos: Observable<List<WorkInfo>> =
        messageMediaWorkManager.observeWorkInfos()

    /**
     * Delegates to [MessageMediaWorkManager.retryUploads].
     */
    override fun removeOutdated(validity: Long): Completable =
        messageMediaWorkManager.retryUploads(validity)

    /**
     * Removal of finished work is left to the tracker's clear.
     */
    override fun clear(): Completable =
        messageMediaWorkManager.clear()

    /**
     * Retrieves the upload statuses of all media items, mapped to [UploadState].
     */
    override fun getUploadStatuses(): Single<List<UploadState<MediaMessageItemPack>>> =
        messageMediaWorkManager
            .getUploadStatuses()
            .map { it.map(statusMapper) }

    /**
     * Retrieves the upload statuses for a specific container, mapped to [UploadState].
     * @param id Identifier of the container.
     */
    override fun getUploadStatusesById(id: Int): Single<List<UploadState<MediaMessageItemPack>>> =
        messageMediaWorkManager
            .getUploadStatusesForContainer(id)
            .map { it.map(statusMapper) }

    /**
     * The context is taken per call here even though the work manager already holds its own.
     */
    override fun isFinished(context: Context): Single<Boolean> =
        messageMediaWorkManager.isFinished(context)

    override fun enqueue(data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.enqueue(data)

    override fun cancel(data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.cancel(data)

    /**
     * @param id Index of the item to update.
     * @param data The item data.
     */
    override fun replace(id: Int, data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.replace(id, data)

    /**
     * A retry enqueues the item again.
     */
    override fun retry(data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.enqueue(data)
}
