/*
 * Exposes the story work manager as a DataLoader for MediaStoryItemPack. Most calls are forwarded
 * unchanged. Only the two status queries and the observed update stream convert
 * StoryUploadManager.Update values into DataLoader.UploadState through the injected mapper. With a
 * mapper such as UploadStatusMapper, a state code outside 1 to 4 throws, which fails the Single or
 * the stream.
 */
package com.brinorel.data.worker.loader.story

import android.content.Context
import androidx.work.WorkInfo
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class StoryUploadRepository(private val statusMapper: StatusMapper<StoryUploadManager.Update, DataLoader.UploadState<MediaStoryItemPack>>,
                            private val storyMediaWorkManager: StoryMediaWorkManager) : DataLoader<MediaStoryItemPack> {

    override fun enqueue(data: MediaStoryItemPack): Completable = storyMediaWorkManager.enqueue(data)

    override fun replace(id: Int, data: MediaStoryItemPack): Completable = storyMediaWorkManager.replace(id, data)

    override fun retry(data: MediaStoryItemPack): Completable = storyMediaWorkManager.retry(data)

    override fun cancel(data: MediaStoryItemPack): Completable = storyMediaWorkManager.cancel(data)

    override fun isFinished(context: Context): Single<Boolean> = storyMediaWorkManager.isFinished(context)

    /**
     * Filtering by id happens in getItemStatuses after the full group query, so each call still
     * reads all work in the group.
     */
    override fun getUploadStatusesById(id: Int): Single<List<DataLoader.UploadState<MediaStoryItemPack>>> = storyMediaWorkManager.getItemStatuses(id)
            .map { it.map(statusMapper) }

    override fun getUploadStatuses(): Single<List<DataLoader.UploadState<MediaStoryItemPack>>> = storyMediaWorkManager.getUploadStatuses()
            .map { it.map(statusMapper) }

    override fun clear(): Completable = storyMediaWorkManager.clear()

    /**
     * validity reaches removeItem as its itemId argument and is then handed on to isOutdated.
     */
    override fun removeOutdated(validity: Long): Completable = storyMediaWorkManager.removeItem(validity)

    /**
     * The property is initialised once at construction, so every reader shares the same
     * Observable.
     */
    override val workInfos: Observable<List<WorkInfo>> = storyMediaWorkManager.observeWorkInfos()

    override fun observeUploadStatuses(): Observable<DataLoader.UploadState<MediaStoryItemPack>> = storyMediaWorkManager.observe().map(statusMapper)
}
