/*
 * Exposes ProfilePictureWorkManager through the DataLoader interface and converts its Update
 * values to UploadState with statusMapper, both in the live stream and in the one-shot status
 * lists. Each call delegates directly to the manager.
 */
package com.brinorel.data.worker.loader.profilepicture

import android.content.Context
import androidx.work.WorkInfo
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.work.DataLoader
import com.brinorel.config.StatusMapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class ProfilePictureRepository internal constructor(
    private val statusMapper: StatusMapper<BaseProfilePictureWorkManager.Update, DataLoader.UploadState<MediaItem>>,
    private val workManager: ProfilePictureWorkManager
) : DataLoader<MediaItem> {

    /**
     * If statusMapper throws for an unknown state code, this observable errors and stops
     * delivering statuses.
     */
    override fun observeUploadStatuses(): Observable<DataLoader.UploadState<MediaItem>> =
        workManager.observe().map(statusMapper)

    /**
     * Evaluated once at construction, so every read returns the same Observable.
     */
    override val workInfos: Observable<List<WorkInfo>> = workManager.observeWorkInfos()

    /**
     * The validity window is passed to updateProgress as its delta.
     */
    override fun removeOutdated(validity: Long): Completable = workManager.updateProgress(validity)

    override fun isFinished(context: Context): Single<Boolean> =
        workManager.isFinished(context)

    override fun clear(): Completable = workManager.clear()

    override fun cancel(data: MediaItem): Completable = workManager.cancel(data)

    override fun enqueue(data: MediaItem): Completable = workManager.enqueue(data)

    override fun replace(id: Int, data: MediaItem): Completable =
        workManager.enqueue(data)

    /**
     * Retry goes through the same enqueue. Because that uses KEEP on item.uri, new work starts
     * only once earlier work for the uri has finished.
     */
    override fun retry(data: MediaItem): Completable = workManager.enqueue(data)

    /**
     * A single Update that cannot be mapped fails the whole list.
     */
    override fun getUploadStatuses(): Single<List<DataLoader.UploadState<MediaItem>>> =
        workManager.getWorkStatuses().map { it.map(statusMapper) }

    override fun getUploadStatusesById(id: Int)
    : Single<List<DataLoader.UploadState<MediaItem>>> =
        workManager.getStatusesByState(id).map { it.map(statusMapper) }
}
