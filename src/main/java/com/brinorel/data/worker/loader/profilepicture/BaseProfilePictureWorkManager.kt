/*
 * Tracks WorkManager upload jobs for one tag group, turns their WorkInfo lists into per-item
 * Update events, and starts or cancels per-item unique work. The upload job carries the group tag
 * and a serialized MediaItem tag. findItem decodes the item back from those tags, which is how the
 * init stream, getWorkStatuses and the subclass link WorkInfos to items. The init stream compares
 * each item's current status code with the map last saved in keyValueStorage, emits only the
 * changed ones, and then overwrites the stored map. Subclasses supply the request builders that
 * enqueue uses.
 */
package com.brinorel.data.worker.loader.profilepicture

import android.util.ArrayMap
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brinorel.config.serialize
import com.brinorel.config.toMediaItem
import com.brinorel.config.toObservable
import com.brinorel.data.media.entity.MediaItem
import com.brinorel.session.KeyValueStorage
import com.brinorel.work.UploadManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList

abstract class BaseProfilePictureWorkManager internal constructor(
    private val groupId: String,
    private val keyValueStorage: KeyValueStorage<Map<String, Int>>
) : UploadManager<MediaItem, BaseProfilePictureWorkManager.Update>(groupId, keyValueStorage) {

    /**
     * Replays the latest WorkInfo list to each new subscriber, and it is the object exposed as
     * statusSubject.
     */
    private val workInfoSubject: BehaviorSubject<List<WorkInfo>> = BehaviorSubject.create()
    /**
     * A PublishSubject, so subscribers get only the updates emitted after they subscribe; earlier
     * changes are not replayed.
     */
    override val updateSubject: PublishSubject<Update> = PublishSubject.create()

    override val statusSubject: BehaviorSubject<List<WorkInfo>> get() = workInfoSubject

    init {
        // withLatestFrom drops WorkInfo lists that arrive before keyValueStorage.observe() has
        // emitted once, and pairs later lists with the most recent saved map.
        WorkManager.getInstance().getWorkInfosByTagLiveData(groupId).toObservable()
            .observeOn(Schedulers.single())
            .withLatestFrom(keyValueStorage.observe())
            .flatMap { (workInfos, savedWorkInfos) ->
                workInfoSubject.onNext(workInfos)
                val itemsToUpdate = LinkedList<Update>()
                // Rebuilt from scratch for every list, so after the save the stored map holds only
                // the items present in this list; items whose work no longer appears are dropped
                // from storage.
                val rawWorkInfos = ArrayMap<String, Int>()
                workInfos.forEach { workInfo ->
                    val item = findItem(workInfo.tags)
                    // WorkInfos whose tags decode to no item are skipped: they are neither emitted
                    // nor saved.
                    if (item != null) {
                        val state = toStatus(workInfo.state)
                        val rawItem = item.serialize()
                        rawWorkInfos[rawItem] = state

                        val savedWorkInfo = savedWorkInfos[rawItem]

                        // Example: saved {A:1}, and the list has A in state 2 and B in state 1, so
                        // both yield Updates and {A:2, B:1} is saved; the same list again emits
                        // nothing. Two WorkInfos for one item each compare against the old saved
                        // value, and the later one's state wins in the map.
                        if (savedWorkInfo == null || savedWorkInfo != state) {
                            itemsToUpdate.add(Update(item, state))
                        }
                    }
                }

                // Сохраняем состояния
                keyValueStorage.save(rawWorkInfos).flatMap { Observable.fromIterable(itemsToUpdate) }
            }
            .subscribe(updateSubject)
    }

    /**
     * Cancels by unique work name, which enqueue sets to item.uri, and blocks until the operation
     * finishes; any error is swallowed, so the Completable still completes.
     */
    override fun cancel(item: MediaItem): Completable = Completable.fromAction {
        WorkManager.getInstance().cancelUniqueWork(item.uri).result.get()
    }.onErrorComplete()

    override fun findItem(itemId: Int): MediaItem? {
        // TODO: Дописать
        return WorkManager.getInstance()
            .getWorkInfosByTag(groupId)
            .get()
            .map { findItem(it.tags) }
            .firstOrNull()
    }

    /**
     * Returns the first tag that toMediaItem can decode; if several decode, the set's iteration
     * order decides.
     */
    open fun findItem(set: Set<String>): MediaItem? = set.firstNotNullOfOrNull { it.toMediaItem() }

    /**
     * The blocking get() runs on each subscription, on the subscribing thread.
     */
    open fun getWorkStatuses(): Single<List<Update>> =
        Single.fromCallable { WorkManager.getInstance().getWorkInfosByTag(groupId).get() }
            .observeOn(AndroidSchedulers.mainThread())
            .map { workInfos ->
                val list = mutableListOf<Update>()

                // Unlike the init stream, this builds an Update for every decodable item without
                // checking the saved states, and the mapping runs on the main thread.
                workInfos.forEach { workInfo ->
                    val item = findItem(workInfo.tags)
                    if (item != null) {
                        val state = toStatus(workInfo.state)
                        list.add(Update(item, state))
                    }
                }
                return@map list
            }

    open fun getStatusesByState(state: Int): Single<List<Update>> = getWorkStatuses()

    /**
     * Both paths use item.uri as the unique work name with KEEP, so a new request is ignored while
     * unfinished work exists for that uri. The groupId tag lets the init stream see the job, and
     * the serialized-item tag lets findItem decode it.
     */
    override fun enqueue(item: MediaItem): Completable =
        Completable.fromAction {
            // When a compress request exists it runs first and the upload is chained after it;
            // only the upload carries the tags.
            compressRequest(item)?.let { request ->
                val continuation = WorkManager.getInstance()
                    .beginUniqueWork(item.uri, ExistingWorkPolicy.KEEP, request.build() as OneTimeWorkRequest)
                    .then(
                        uploadRequest(item)
                            .addTag(groupId)
                            .addTag(item.serialize())
                            .build()
                    )
                // enqueue() returns an Operation, so a chained compress request returns here, and
                // the upload-only path below runs when compressRequest gives null.
                if (continuation.enqueue() != null) return@fromAction
            }
            WorkManager.getInstance()
                .beginUniqueWork(
                    item.uri,
                    ExistingWorkPolicy.KEEP,
                    uploadRequest(item).addTag(groupId).addTag(item.serialize()).build()
                ).enqueue()
        }

    /**
     * Pairs a status code from toStatus with its item; WorkStateMapper accepts only codes 1 to 3.
     */
    data class Update(@JvmField val item: MediaItem, @JvmField val state: Int)

}
