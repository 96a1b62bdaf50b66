package com.brinorel.work

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brinorel.core.files.FileManager
import com.brinorel.session.KeyValueStorage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.File

/**
 * The WorkManager upload engine each media loader builds on. Work of one loader carries the
 * [groupId] tag; [storage] keeps the last reported state code of each item, so subclasses report
 * only changes on [updateSubject]. [statusSubject] holds the group's latest work infos.
 *
 * State codes: 1 waiting or running, 2 media uploaded, 3 failed or cancelled.
 */
abstract class UploadManager<T, U>(
    private val groupId: String,
    private val storage: KeyValueStorage<Map<String, Int>>,
) {

    abstract val statusSubject: BehaviorSubject<List<WorkInfo>>

    abstract val updateSubject: PublishSubject<U>

    /** The compression step that runs before the upload, or null when the upload runs alone. */
    abstract fun compressRequest(item: T): OneTimeWorkRequest.Builder?

    abstract fun uploadRequest(item: T): OneTimeWorkRequest.Builder

    abstract fun enqueue(item: T): Completable

    abstract fun cancel(item: T): Completable

    /** The item of the group's work with [itemId]; blocks on WorkManager. */
    abstract fun findItem(itemId: Int): T?

    fun observe(): Observable<U> = updateSubject.hide()

    fun observeWorkInfos(): Observable<List<WorkInfo>> = statusSubject.hide()

    fun retry(item: T): Completable = cancel(item).andThen(enqueue(item))

    /** Cancels the work of the item with [id], if any, and uploads [item] instead. */
    fun replace(id: Int, item: T): Completable = Completable.defer {
        findItem(id)?.let { cancel(it) } ?: Completable.complete()
    }.andThen(enqueue(item))

    /** Whether all of the group's work has ended. */
    fun isFinished(context: Context): Single<Boolean> = Single.fromCallable {
        WorkManager.getInstance(context).getWorkInfosByTag(groupId).get().all { it.state.isFinished }
    }

    /** Drops the ended work and the states kept for it. */
    fun clear(): Completable = Completable.fromAction { WorkManager.getInstance().pruneWork().result.get() }
        .andThen(storage.save(emptyMap()).ignoreElements())

    /**
     * Whether ended work of [file] is older than [validity] milliseconds, so that what it made
     * can go; work that waits or runs never is.
     */
    fun isOutdated(state: WorkInfo.State, file: File, fileManager: FileManager, validity: Long): Boolean =
        state.isFinished && (!file.exists() || System.currentTimeMillis() - file.lastModified() > validity)

    companion object {
        fun toStatus(state: WorkInfo.State): Int = when (state) {
            WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED -> 1
            WorkInfo.State.SUCCEEDED -> 2
            WorkInfo.State.FAILED, WorkInfo.State.CANCELLED -> 3
        }
    }
}
