/*
 * Runs mass-message packs through WorkManager as chained work, with a compress request followed by
 * an upload request, under a unique name per pack. The upload request is tagged with the group id
 * and with the serialized pack, so a pack can be recovered from any WorkInfo by parsing its tags.
 * At construction it starts watching all work carrying the group tag. It compares each pack's
 * current state with the map held in KeyValueStorage, saves the new map and then emits an Update
 * for every pack whose state changed. The query methods read the tagged work infos synchronously
 * and turn them into Update lists the same way. A subclass supplies the compress and upload
 * request builders.
 */
package com.brinorel.data.worker.loader.massmessage

import android.content.Context
import android.util.ArrayMap
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.brinorel.config.serialize
import com.brinorel.config.toMediaMassMessageItemPack
import com.brinorel.config.toObservable
import com.brinorel.session.KeyValueStorage
import com.brinorel.work.UploadManager
import com.brinorel.data.media.entity.MediaMassMessageItemPack
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList

abstract class MassMessageUploadManager(
    private val groupId: String,
    private val storage: KeyValueStorage<Map<String, Int>>,
    private val context: Context
) : UploadManager<MediaMassMessageItemPack, MassMessageUploadManager.Update>(groupId, storage) {

    /**
     * BehaviorSubject, so a new subscriber immediately receives the latest list of work infos.
     */
    override val statusSubject = BehaviorSubject.create<List<WorkInfo>>()
    /**
     * PublishSubject, so only updates emitted after subscription are seen; past changes are not
     * replayed.
     */
    override val updateSubject = PublishSubject.create<Update>()


    init {
        val workInfos = WorkManager.getInstance(context).getWorkInfosByTagLiveData(groupId)

        // Emits an update only for items whose state differs from the stored one,
        // after saving the current states.
        io.reactivex.rxkotlin.Observables.combineLatest(
            workInfos.toObservable()
                .observeOn(Schedulers.single()),
            storage.observe()
        )
            .flatMap { (list, map) ->
                statusSubject.onNext(list)
                // Holds only the packs whose state is new or different from the stored one.
                val updateList = LinkedList<Update>()
                // Rebuilt from scratch on every pass, so a pack whose work no longer appears under
                // the group tag is dropped from storage at the next save.
                val savedMap = ArrayMap<String, Int>()

                list.forEach { workInfo ->
                    val pack = findPackByTags(workInfo.tags)

                    if (pack != null) {
                        val state = toStatus(workInfo.state)
                        // The serialized pack is the storage key, the same string used as a work
                        // tag in enqueue.
                        val key = pack.serialize()
                        savedMap[key] = state
                        val foundOldInfo = map[key]

                        // Example: stored 1 and now 2 gives Update(pack, 2); stored 2 and now 2
                        // gives nothing; a key not yet stored always gives an Update.
                        if (foundOldInfo == null || foundOldInfo != state) {
                            updateList.add(Update(pack, state))
                        }
                    }
                }

                // Updates are emitted only after the new state map has been saved.
                storage.save(savedMap).flatMap {
                    Observable.fromIterable(updateList)
                }
            }.subscribe(updateSubject)
    }


    override fun enqueue(item: MediaMassMessageItemPack) = Completable.fromAction {
        val request = compressRequest(item)

        // When the subclass returns no compress request, nothing is enqueued and the Completable
        // still completes normally.
        if (request != null) {
            // The unique name is the media uri joined with itemId. KEEP means enqueueing the same
            // pack again while its chain exists is ignored.
            val operation = WorkManager.getInstance(context).beginUniqueWork(
                item.mediaItem.uri + item.itemId,
                ExistingWorkPolicy.KEEP,
                request.build() as OneTimeWorkRequest
            )

            // Tags are added here only to the upload request, so it is this work that the
            // tag-based lookups and the init pipeline find.
            val uploadRequest = uploadRequest(item).apply {
                addTag(groupId)
                addTag(item.serialize())
            }

            operation
                .then(uploadRequest.build() as OneTimeWorkRequest)
                .enqueue()
        }
    }

    override fun cancel(
        item: MediaMassMessageItemPack
    ) = Completable.fromAction {
        val operation = WorkManager.getInstance(context).cancelUniqueWork(item.mediaItem.uri + item.itemId)
        // Blocks until WorkManager reports the cancel result; any failure is swallowed by
        // onErrorComplete.
        operation.result.get()
    }.onErrorComplete()


    override fun findItem(
        id: Int
    ): MediaMassMessageItemPack? {
        // Blocks on the future; the result is the first tagged pack with a matching itemId, or
        // null if none matches.
        val list = WorkManager.getInstance().getWorkInfosByTag(groupId).get()
        return list.mapNotNull { workInfo ->
            findPackByTags(workInfo.tags)
        }.find { pack -> pack.itemId == id }
    }


    // The serialized item is stored as one of the work tags; other tags do not unpack.
    open fun findPackByTags(set: Set<String>): MediaMassMessageItemPack? {
        // The first tag that parses into a pack wins; the order follows the set's iteration order.
        for (tag in set) {
            val pack = tag.toMediaMassMessageItemPack()
            if (pack != null) {
                return pack
            }
        }
        return null
    }


    open fun getUploadStatuses(): Single<List<Update>> {
        // The work infos are read when this method is called, before anything subscribes; work
        // without a parsable pack tag is left out.
        return Single
            .just(
                WorkManager
                    .getInstance(context)
                    .getWorkInfosByTag(groupId)
                    .get()
            )
            .subscribeOn(AndroidSchedulers.mainThread())
            .map { list ->
                val infos = mutableListOf<Update>()

                list.forEach { info ->
                    val pack = findPackByTags(info.tags)

                    if (pack != null) {
                        val status = toStatus(info.state)
                        infos.add(Update(pack, status))
                    }
                }

                infos
            }

    }


    open fun getUploadStatusesById(
        id: Int
    ): Single<List<Update>> {
        // Several entries can match when more than one work info carries a pack with this itemId.
        return getUploadStatuses()
            .map { list -> list.filter { it.item.itemId == id } }
    }


    /**
     * Pairs a pack with the integer state produced by toStatus, which is the value compared
     * against storage and later mapped to an UploadState.
     */
    data class Update(
        val item: MediaMassMessageItemPack,
        val state: Int
    )
}
