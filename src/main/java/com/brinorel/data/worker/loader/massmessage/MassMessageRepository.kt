/*
 * Adapts the mass-message work scheduler to the DataLoader interface. Every operation is delegated
 * to the scheduler. Each Update the scheduler produces is turned into a DataLoader.UploadState by
 * the injected status mapper, both for the live stream and for the one-shot Single queries.
 */
package com.brinorel.data.worker.loader.massmessage

import android.content.Context
import com.brinorel.config.StatusMapper
import com.brinorel.work.DataLoader
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import io.reactivex.Completable
import io.reactivex.Single

class MassMessageRepository(
    private val statusMapper: StatusMapper<MassMessageUploadManager.Update, DataLoader.UploadState<MediaMassMessageItemPack>>,
    private val workManager: MassMessageWorkScheduler
) : DataLoader<MediaMassMessageItemPack> {

    /**
     * Built once at construction, so every caller of observeUploadStatuses gets this same mapped
     * stream rather than a new pipeline.
     */
    private val statuses = workManager.observe().map(statusMapper)
    override val workInfos = workManager.observeWorkInfos()

    override fun observeUploadStatuses() = statuses

    override fun enqueue(
        data: MediaMassMessageItemPack
    ): Completable {
        return workManager.enqueue(data)
    }


    override fun isFinished(context: Context) = workManager.isFinished(context)
    override fun retry(data: MediaMassMessageItemPack) = workManager.retry(data)
    override fun cancel(data: MediaMassMessageItemPack) = workManager.cancel(data)
    /**
     * The validity value is passed straight through as the scheduler's progress argument.
     */
    override fun removeOutdated(validity: Long) = workManager.updateProgress(validity)
    override fun clear() = workManager.clear()
    override fun replace(
        id: Int,
        data: MediaMassMessageItemPack
    ) = workManager.replace(id, data)


    override fun getUploadStatuses(
    ): Single<List<DataLoader.UploadState<MediaMassMessageItemPack>>> {
        // Each element is mapped separately, so a mapper exception for any one Update fails the
        // whole Single.
        return workManager.getUploadStatuses().map { list ->
            list.map(statusMapper)
        }
    }

    override fun getUploadStatusesById(
        id: Int
    ): Single<List<DataLoader.UploadState<MediaMassMessageItemPack>>> {
        // Same mapping as getUploadStatuses, applied only to the entries whose pack itemId equals
        // id.
        return workManager.getUploadStatusesById(id).map { list ->
            list.map(statusMapper)
        }
    }
}
