package com.brinorel.data.worker.loader.story

import android.util.ArrayMap
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.config.EventBus
import com.brinorel.config.StoryNotificationStatus
import com.brinorel.config.serialize
import com.brinorel.config.toMediaStoryItemPack
import com.brinorel.config.toObservable
import com.brinorel.session.KeyValueStorage
import com.brinorel.work.UploadManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList

/**
 * Each work chain is tagged with the group id and the serialized pack, so the pack and its status
 * can be recovered from work info tags alone.
 */
abstract class StoryUploadManager(private val groupId: String,
                                  private val storage: KeyValueStorage<Map<String, Int>>)
    : UploadManager<MediaStoryItemPack, StoryUploadManager.Update>(groupId, storage) {

    override val statusSubject: BehaviorSubject<List<WorkInfo>> = BehaviorSubject.create()
    override val updateSubject: PublishSubject<Update> = PublishSubject.create()

    init {
        // Runs for the manager's lifetime. Every tag snapshot is combined with the last stored
        // status map, and only differences are emitted as updates.
        Observables.combineLatest(WorkManager.getInstance()
                .getWorkInfosByTagLiveData(groupId)
                .toObservable()
                .observeOn(Schedulers.single()), storage.observe())
                .flatMap { (statuses, previousStatuses) ->
                    statusSubject.onNext(statuses)

                    // Rebuilt from scratch on each snapshot, so items that no longer have work are
                    // dropped from storage on the next write.
                    val map: MutableMap<String, Int> = ArrayMap()
                    val result: MutableList<Update> = LinkedList()

                    // side effects: map statuses from statuses to mediaItem
                    for (info in statuses) {
                        extractPack(info.tags)?.let {
                            // convert from lib status to app status
                            val status = UploadManager.toStatus(info.state)

                            // set status to newest map statuses
                            val key = it.serialize()
                            // The serialized pack is the key, so a pack whose fields change counts
                            // as a new item.
                            map.put(key, status)

                            // prepare update to subject when the status is new or changed
                            if (previousStatuses[key] != status) {
                                // A bus event is posted for each changed item before storage is
                                // written, so listeners may see it before updateSubject does.
                                Update(it, status).also {
                                    // store update info to update map
                                    result.add(it)
                                    // post update info to bus
                                    EventBus.post(StoryNotificationStatus(it))
                                }
                            }
                        }
                    }

                    // side effects: store actual statuses to storage
                    storage.put(map)
                            .flatMapObservable {
                                // post results to feed subject
                                Observable.fromIterable(result)
                            }
                }
                .subscribe(updateSubject)
    }

    /**
     * Blocks on the work query; call it off the main thread.
     */
    override fun findItem(itemId: Int): MediaStoryItemPack? = WorkManager.getInstance()
            .getWorkInfosByTag(groupId)
            .get()
            .map { extractPack(it.tags) }
            .firstOrNull { it != null && it.itemId == itemId }

    /**
     * Returns the first tag that parses as a pack. The group tag must not parse, or the pack would
     * be lost.
     */
    open fun extractPack(tags: MutableSet<String>): MediaStoryItemPack? {
        tags.forEach {
            it.toMediaStoryItemPack()?.let {
                return it
            }
        }
        return null
    }

    /**
     * The media uri is the unique work name, so this cancels compression and upload together.
     * Caching makes a second subscription reuse the first outcome.
     */
    override fun cancel(item: MediaStoryItemPack): Completable =
            Completable.fromAction { WorkManager.getInstance().cancelUniqueWork(item.mediaItem.uri).result.get() }
                    .cache()

    /**
     * The query runs and blocks on each subscription, on the subscribing thread; only the mapping
     * moves to the main thread.
     */
    open fun getUploadStatuses(): Single<List<Update>> = Single.fromCallable { WorkManager.getInstance().getWorkInfosByTag(groupId).get() }
            .observeOn(AndroidSchedulers.mainThread())
            .map {

                val result = ArrayList<Update>()
                for (item in it.iterator()) {
                    extractPack(item.tags)?.let {
                        val status = UploadManager.toStatus(item.state)
                        val update = Update(it, status)
                        result.add(update)
                    }
                }
                result
            }

    /**
     * Lists every upload state whose pack has this item id, possibly more than one.
     */
    open fun getItemStatuses(id: Int): Single<List<Update>> = getUploadStatuses()
            .map { it.filter { it.item.itemId == id } }

    override fun enqueue(item: MediaStoryItemPack): Completable = Completable.fromAction {
        // try find compression request
        compressRequest(item)
                // if compression request exists add to manager
                ?.let {
                    // KEEP means a second enqueue for the same uri is ignored while earlier work
                    // is still pending.
                    WorkManager.getInstance()

                            // start unique work with media uri as unique name
                            .beginUniqueWork(item.mediaItem.uri, ExistingWorkPolicy.KEEP, it.build())

                            // add upload in chain
                            .then(uploadRequest(item).apply {
                                // Only the upload request is tagged, so compression work does not
                                // show up in status queries.
                                addTag(groupId)
                                addTag(item.serialize())
                            }.build())

                            // start all jobs
                            .enqueue()
                }
                ?:
                // if compression request not exists enqueue only uploading job
                WorkManager.getInstance()

                        // start unique work with media uri as unique name
                        .beginUniqueWork(item.mediaItem.uri, ExistingWorkPolicy.KEEP, uploadRequest(item).apply {
                            addTag(groupId)
                            addTag(item.serialize())
                        }.build())

                        // start all jobs
                        .enqueue()
    }

    data class Update(val item: MediaStoryItemPack, val state: Int)
}
