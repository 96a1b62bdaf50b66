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
    override val statusStream: Observable<UploadState<MediaMessageItemPack>> =
        messageMediaWorkManager
            .observe()
            .map(statusMapper)

    /**
     * Stream of work info coming from WorkManager.
     */
    override val workInfoStream: Observable<List<WorkInfo>> =
        messageMediaWorkManager.observeWorkInfos()

    /**
     * Delegates to [MessageMediaWorkManager.retryUploads].
     */
    override fun retry(id: Long): Completable =
        messageMediaWorkManager.retryUploads(id)

    /**
     * Removal of finished work is left to the tracker's clear.
     */
    override fun clearFinished(): Completable =
        messageMediaWorkManager.clear()

    /**
     * Retrieves the upload statuses of all media items, mapped to [UploadState].
     */
    override val uploadStatuses: Single<List<UploadState<MediaMessageItemPack>>>
        get() = messageMediaWorkManager
            .getUploadStatuses()
            .map { it.map(statusMapper) }

    /**
     * Retrieves the upload statuses for a specific container, mapped to [UploadState].
     * @param containerId Identifier of the container.
     */
    override fun getUploadStatusesByContainer(containerId: Int): Single<List<UploadState<MediaMessageItemPack>>> =
        messageMediaWorkManager
            .getUploadStatusesForContainer(containerId)
            .map { it.map(statusMapper) }

    /**
     * The context is taken per call here even though the work manager already holds its own.
     */
    override fun isWorkRunning(context: Context): Single<Boolean> =
        messageMediaWorkManager.hasRunningWork(context)

    /**
     * enqueue delegates to the tracker's cancel, and the other delegations below are also crossed,
     * so the names on each side do not match one to one.
     */
    override fun enqueue(data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.cancel(data)

    /**
     * cancel maps to stop on the tracker rather than to cancel.
     */
    override fun cancel(data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.stop(data)

    /**
     * @param index Index of the item to update.
     * @param data The item data.
     */
    override fun updateItem(index: Int, data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.update(index, data)

    /**
     * remove maps to the tracker's enqueue; callers should go by what the tracker method does, not
     * by this name.
     */
    override fun remove(data: MediaMessageItemPack): Completable =
        messageMediaWorkManager.enqueue(data)
}
