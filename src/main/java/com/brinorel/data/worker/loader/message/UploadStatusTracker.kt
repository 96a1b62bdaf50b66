/*
 * Tracks WorkManager uploads for one group tag and publishes per-item state changes. Enqueue runs
 * an optional compress request before an upload request under a unique name made from the media
 * uri and the item id. The upload request is tagged with the group id and the serialized pack, so
 * the pack can be read back from work infos. The init pipeline combines the group's work infos
 * with the stored state map, emits only states that differ from the stored ones, and then saves
 * the new map. Cancel, lookup and the one-shot status queries all depend on the same name and
 * tags.
 */
package com.brinorel.data.worker.loader.message

import android.util.ArrayMap
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.brinorel.session.KeyValueStorage
import com.brinorel.config.EventBus
import com.brinorel.config.HighlightNotificationStatus
import com.brinorel.config.serialize
import com.brinorel.config.toMediaMessageItemPack
import com.brinorel.config.toObservable
import com.brinorel.work.UploadManager
import com.brinorel.data.media.entity.MediaMessageItemPack
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList

abstract class UploadStatusTracker(
        private val groupId: String,
        private val storage: KeyValueStorage<Map<String, Int>>
) : UploadManager<MediaMessageItemPack, UploadStatusTracker.StatusUpdate>(groupId, storage) {

    /**
     * This subject is fed only by the init pipeline's subscription, so subscribers see changed
     * states, not every work info.
     */
    override val updateSubject: PublishSubject<StatusUpdate> = PublishSubject.create()

    init {
        val workInfos = WorkManager.getInstance()
                        .getWorkInfosByTagLiveData(groupId).toObservable()
                .observeOn(Schedulers.single())

        // combineLatest reruns the block whenever either source emits, pairing that value with the
        // latest value from the other source.
        Observables.combineLatest(workInfos, storage.observe())
                .flatMap { (workInfoList, mapped) ->
                    val toSave = ArrayMap<String, Int>()
                    val toNotify = LinkedList<StatusUpdate>()
                    // The raw list is forwarded before any filtering, so statusSubject also
                    // receives infos whose tags hold no pack.
                    statusSubject.onNext(workInfoList)

                    workInfoList.forEach { workInfo ->
                        val uId = packFromTags(workInfo.tags)
                        // A work info with no tag that parses to a pack contributes nothing to the
                        // save map or the notify list.
                        uId?.let {
                            val state = toStatus(workInfo.state)
                            // The key is the serialized pack, which is the same string added as a
                            // tag in enqueue.
                            val key = it.serialize()
                            toSave[key] = state

                            val prevState = mapped[key]
                            // A key absent from storage, such as the first time an item is seen,
                            // counts as changed. An unchanged state produces no update.
                            if (prevState == null || prevState != state) {
                                val update = StatusUpdate(it, state)
                                toNotify.add(update)
                                // Only the group named highlight also posts each change to the
                                // event bus.
                                if (groupId == "highlight") {
                                    EventBus.post(HighlightNotificationStatus(update))
                                }
                            }
                        }
                    }

                    // save all states to storage so that unchanged states are not notified again
                    storage.save(toSave)
                            // convert to items that clients interesting
                            .flatMap { Observable.fromIterable(toNotify) }
                }
                .subscribe(updateSubject)
    }

    override fun cancel(item: MediaMessageItemPack): Completable {
        return Completable
                .fromAction {
                    // The unique name must match the one built in enqueue, the uri followed by the
                    // item id.
                    WorkManager.getInstance()
                            .cancelUniqueWork(item.mediaItem.uri + item.itemId)
                            .result
                            // need to do get to force execution
                            // otherwise work will be canceled asynchrony
                            // after this method complete
                            .get()
                }
                .hide()
    }

    /**
     * This blocks the calling thread on the WorkManager future. It returns the first pack whose
     * itemId matches, or null.
     */
    override fun findItem(itemId: Int): MediaMessageItemPack? {
        val uploadingItems = WorkManager.getInstance()
                .getWorkInfosByTag(groupId)
                .get()

        return uploadingItems
                .map { packFromTags(it.tags) }
                .find { it?.itemId == itemId }
    }

    /**
     * If more than one tag parses, the set's iteration order decides which pack is returned.
     */
    fun packFromTags(tags: Set<String>): MediaMessageItemPack? {
        for (tag in tags) {
            val pack = tag.toMediaMessageItemPack()
            if (pack != null) return pack
        }
        return null
    }

    fun getUploadStatuses(): Single<List<StatusUpdate>> {
        // Single.fromCallable defers the blocking query until subscription, and it runs on the io
        // scheduler.
        return Single
                .fromCallable {
                    WorkManager.getInstance()
                            .getWorkInfosByTag(groupId)
                            .get()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { infos ->
                    infos.mapNotNull { info ->
                        val uid = packFromTags(info.tags)
                        // mapNotNull drops infos whose tags hold no parseable pack.
                        uid?.let { StatusUpdate(it, toStatus(info.state)) }
                    }
                }
    }

    /**
     * The filter runs after getUploadStatuses moves to the main thread, so it runs on the main
     * thread. It keeps only updates whose item containerId equals the argument.
     */
    fun getUploadStatusesForContainer(containerId: Int): Single<List<StatusUpdate>> {
        return getUploadStatuses()
                .map { infos ->
                    infos.filter { it.item.containerId == containerId }
                }
    }

    override fun enqueue(item: MediaMessageItemPack): Completable =
            Completable.fromAction {
                // When compressRequest returns null, nothing is enqueued, not even the upload.
                compressRequest(item)
                        ?.let {
                            // KEEP leaves an unfinished chain with the same name in place, so
                            // enqueuing the same item again does not restart it.
                            WorkManager.getInstance()
                                    .beginUniqueWork(item.mediaItem.uri + item.itemId, ExistingWorkPolicy.KEEP, it.build())
                                    .then(
                                            uploadRequest(item).apply {
                                                // Only the upload request gets these tags, so
                                                // findItem and the status pipeline observe the
                                                // upload step, not compression.
                                                addTag(groupId)
                                                addTag(item.serialize())
                                            }.build()
                                    )
                                    .enqueue()
                        }

            }

    /**
     * state holds the integer produced by toStatus, and UpdateStateMapper accepts only codes 1 to
     * 4.
     */
    data class StatusUpdate(
            val item: MediaMessageItemPack,
            val state: Int) {

        override fun toString(): String = "Update(item=$item, state=$state)"
    }
}
