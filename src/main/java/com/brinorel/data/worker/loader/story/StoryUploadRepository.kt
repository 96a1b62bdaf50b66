package com.brinorel.data.worker.loader.story

import android.content.Context
import androidx.work.WorkInfo
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Thin adapter over the work manager; only the status-returning calls convert manager updates into
 * loader upload states through the mapper.
 */
class StoryUploadRepository(private val statusMapper: StatusMapper<StoryUploadManager.Update, DataLoader.UploadState<MediaStoryItemPack>>,
                            private val storyMediaWorkManager: StoryMediaWorkManager) : DataLoader<MediaStoryItemPack> {

    override fun enqueueItem(data: MediaStoryItemPack): Completable = storyMediaWorkManager.enqueueItem(data)

    override fun updateItem(itemId: Int, data: MediaStoryItemPack): Completable = storyMediaWorkManager.updateItem(itemId, data)

    override fun retryItem(data: MediaStoryItemPack): Completable = storyMediaWorkManager.retryItem(data)

    override fun cancelItem(data: MediaStoryItemPack): Completable = storyMediaWorkManager.cancelItem(data)

    override fun isUploading(context: Context): Single<Boolean> = storyMediaWorkManager.isUploading(context)

    /**
     * Converts each update separately; an unknown state code makes the mapper throw, which fails
     * the whole Single.
     */
    override fun getItemStatuses(itemId: Int): Single<List<DataLoader.UploadState<MediaStoryItemPack>>> = storyMediaWorkManager.getItemStatuses(itemId)
            .map { it.map(statusMapper) }

    override fun getUploadStatuses(): Single<List<DataLoader.UploadState<MediaStoryItemPack>>> = storyMediaWorkManager.getUploadStatuses()
            .map { it.map(statusMapper) }

    override fun clearAll(): Completable = storyMediaWorkManager.clearAll()

    override fun removeItem(itemId: Long): Completable = storyMediaWorkManager.removeItem(itemId)

    /**
     * Read once at construction, so this exposes the same stream the manager holds.
     */
    override val workInfos: Observable<List<WorkInfo>> = storyMediaWorkManager.workInfos

    /**
     * Only changed statuses reach this stream, because the manager drops updates equal to the
     * stored ones.
     */
    override val statusUpdates: Observable<DataLoader.UploadState<MediaStoryItemPack>> = storyMediaWorkManager.observe().map(statusMapper)
}
