package com.brinorel.work

import android.content.Context
import androidx.work.WorkInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Loads media through the background upload workers. Each kind of media (story items, highlight
 * items, messages, mass messages, profile pictures) has its own loader; [UploadState] is where an
 * upload of one [pack] stands.
 */
interface DataLoader<T> {

    /** The work infos of the loader's work tag, as WorkManager reports them. */
    val workInfos: Observable<List<WorkInfo>>

    /** Each change of an upload's state. */
    fun observeUploadStatuses(): Observable<UploadState<T>>

    fun enqueue(data: T): Completable

    /** Puts [data] in place of the upload with [id]. */
    fun replace(id: Int, data: T): Completable

    /** [replace], under the name the upload retries give it. */
    fun enqueue(id: Int, data: T): Completable = replace(id, data)

    fun retry(data: T): Completable

    fun cancel(data: T): Completable

    /** Whether the loader's uploads have all ended. */
    fun isFinished(context: Context): Single<Boolean>

    fun getUploadStatuses(): Single<List<UploadState<T>>>

    /** The states of the uploads that belong to [id] (an item, a container or a state). */
    fun getUploadStatusesById(id: Int): Single<List<UploadState<T>>>

    /** Drops the work that has ended. */
    fun clear(): Completable

    /** Removes what is older than [validity] (the media upload request validity). */
    fun removeOutdated(validity: Long): Completable

    sealed class UploadState<T>(val pack: T) {
        operator fun component1(): T = pack

        /** The pack, under the name some readers give it. */
        val value: T get() = pack

        /** The pack, under the name the profile page's readers give it. */
        val item: T get() = pack

        /** Still running. */
        sealed class Loading<T>(pack: T) : UploadState<T>(pack)

        /** Ended well. */
        sealed class Success<T>(pack: T) : UploadState<T>(pack)

        /** Ended in failure. */
        sealed class Error<T>(pack: T) : UploadState<T>(pack)

        class Uploading<T>(pack: T) : Loading<T>(pack)

        class MediaUploadSuccess<T>(pack: T) : Success<T>(pack)

        /** Uploaded and processed by the server. */
        class Finished<T>(pack: T) : Success<T>(pack)

        open class Failed<T>(pack: T) : Error<T>(pack)

        /** Stopped before it ended: a failure that was asked for. */
        class Cancelled<T>(pack: T) : Failed<T>(pack)
    }
}
