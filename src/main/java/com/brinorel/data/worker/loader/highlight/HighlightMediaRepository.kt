/*
 * Exposes highlight uploads through the DataLoader interface by delegating every call to
 * HighlightItemMediaWorkManager. Status results from the manager pass through statusMapper to
 * become UploadState values. Enqueue, cancel, retry, replace and cleanup calls are forwarded
 * unchanged. The observable streams are built once, when the repository is constructed, and are
 * shared by all callers.
 */
package com.brinorel.data.worker.loader.highlight

import android.content.Context
import androidx.work.WorkInfo
import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader
import com.brinorel.data.media.entity.MediaMessageItemPack
import com.brinorel.data.worker.loader.message.UploadStatusTracker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class HighlightMediaRepository(
    private val statusMapper: StatusMapper<UploadStatusTracker.StatusUpdate, DataLoader.UploadState<MediaMessageItemPack>>,
    private val highlightItemMediaWorkManager: HighlightItemMediaWorkManager
) : DataLoader<MediaMessageItemPack> {

    /**
     * validity is passed through as the time against which the manager judges each upload
     * outdated.
     */
    override fun removeOutdated(validity: Long): Completable = highlightItemMediaWorkManager.removeOutdated(validity)

    override fun clear(): Completable = highlightItemMediaWorkManager.clear()

    override fun getUploadStatuses(): Single<List<DataLoader.UploadState<MediaMessageItemPack>>> =
        highlightItemMediaWorkManager.getUploadStatuses().map { it.map(statusMapper) }

    /**
     * The id is forwarded as a container id to the manager's per-container status query.
     */
    override fun getUploadStatusesById(id: Int): Single<List<DataLoader.UploadState<MediaMessageItemPack>>> =
        highlightItemMediaWorkManager.getUploadStatusesForContainer(id).map { it.map(statusMapper) }


    /**
     * Created once at construction, so each observeUploadStatuses call returns this same stream.
     * The mapping still runs per emission for each subscriber.
     */
    private val statuses: Observable<DataLoader.UploadState<MediaMessageItemPack>> =
        highlightItemMediaWorkManager.observe().map(statusMapper)

    override val workInfos: Observable<List<WorkInfo>> =
        highlightItemMediaWorkManager.observeWorkInfos()

    override fun observeUploadStatuses(): Observable<DataLoader.UploadState<MediaMessageItemPack>> =
        statuses


    /**
     * Returns the same stream as the workInfos property.
     */
    fun observeWorkInfos(): Observable<List<WorkInfo>> = workInfos


    override fun isFinished(context: Context): Single<Boolean> {
        return highlightItemMediaWorkManager.isFinished(context)
    }

    override fun cancel(data: MediaMessageItemPack): Completable = highlightItemMediaWorkManager.cancel(data)

    override fun retry(data: MediaMessageItemPack): Completable = highlightItemMediaWorkManager.retry(data)

    override fun replace(id: Int, data: MediaMessageItemPack): Completable {
        return highlightItemMediaWorkManager.replace(id, data)
    }

    override fun enqueue(data: MediaMessageItemPack): Completable = highlightItemMediaWorkManager.enqueue(data)
}
