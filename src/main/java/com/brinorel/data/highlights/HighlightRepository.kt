/*
 * Combines remote highlight calls through HighlightDataStore with a local store that keeps
 * highlights and story items created on this device, together with their files. Each read from the
 * cloud is merged with local data. A story item the local store knows gets its local video file
 * prepended as a medium until the cloud lists a video of its own. Pending local items are then
 * appended, and items with no media are removed. Writes go to the cloud with the performer id read
 * from the session at call time. Creations are recorded locally after the server succeeds, while
 * deletions remove local data at once, and deleted highlight ids are published to observers.
 */
package com.brinorel.data.highlights

import com.brinorel.config.MediaUtils
import com.brinorel.config.Optional
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.data.model.InfluenceryStoryItemDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import java.io.File
import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO
import org.openapitools.client.models.HighlightDTO
import org.openapitools.client.models.HighlightPatchDTO
import org.openapitools.client.models.HighlightResponseDTO
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemResponseDTO
import org.openapitools.client.models.StoryItemStatusEnumDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryMediumDTO
import org.openapitools.client.models.StoryMediumResponseDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO

class HighlightRepository(
    private val highlightDataStore: HighlightDataStore,
    private val highlightLocalDataStore: HighlightLocalDataStore,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : HighlightRepository2 {

    /**
     * Emits the id of each highlight deleted through [deleteHighlight]
     */
    private val updateTrigger = PublishSubject.create<Int>()

    /**
     * Fetches the performer's highlights merged with the local cache
     * @param type (optional) story item type filter, when null fetch all highlights
     * @return the cloud highlights followed by the highlights that are only kept locally
     */
    override fun getMyHighlights(type: StoryItemTypeEnumDTO?): Single<List<HighlightDTO>> =
        highlightDataStore.getMyHighlights(
            performerId = sessionPersistenceHelper.getPerformerId(),
            type = type,
            statuses = listOf(
                StoryItemStatusEnumDTO.CREATED,
                StoryItemStatusEnumDTO.ACTIVATED,
                StoryItemStatusEnumDTO.REJECTED,
                StoryItemStatusEnumDTO.WAITING_FOR_APPROVAL
            ),
            ids = null
        )
            .map { it.data }
            .map { highlights ->
                highlights.map {
                    // The removal runs while the left-hand list is built, before
                    // getLocalHighlights is read for the right-hand list, so a highlight the cloud
                    // returns is dropped from the local-only map and never appears twice; a cloud
                    // highlight with a null id throws and fails the Single.
                    removeFromLocalCache(it.id!!)
                    mergeLocalStories(it)
                } +
                        highlightLocalDataStore.getLocalHighlights().map {
                            // Whatever stays in the local map, such as a highlight from
                            // createHighlight that the cloud has not yet listed, is appended after
                            // all cloud highlights and is merged in the same way.
                            mergeLocalStories(it.value)
                        }
            }

    override fun getLocalStoryItem(highlightId: Int, storyItemId: Int): Optional<InfluenceryStoryItemDTO> {
        // Looks only in the local store and makes no network call; a missing item is passed to
        // Optional as null.
        val item = highlightLocalDataStore.findStoryItem(highlightId, storyItemId)
        return Optional(item)
    }

    override fun deleteHighlight(id: Int): Completable {
        // Local data is removed as soon as this method is called, before the Completable is
        // subscribed and whether or not the server delete succeeds.
        removeLocalHighlight(id)
        return highlightDataStore.deleteHighlight(sessionPersistenceHelper.getPerformerId(), id)
            .doOnComplete {
                // Observers of observeHighlightUpdates hear of the delete only after the server
                // call completes.
                updateTrigger.onNext(id)
            }
    }

    override fun observeHighlightUpdates(): Observable<Int> {
        // Subscribers to this PublishSubject get only the ids emitted after they subscribe;
        // earlier deletions are not replayed.
        return updateTrigger
    }

    override fun createHighlight(createHighlightRequest: CreateHighlightRequestDTO): Single<HighlightDTO> {
        return highlightDataStore.createHighlight(sessionPersistenceHelper.getPerformerId(), createHighlightRequest)
            .map { response ->
                response.data.let { highlight ->
                    highlight?.id?.let {
                        // Caching the new highlight locally lets getMyHighlights show it until a
                        // cloud listing includes it; a highlight without an id is returned but not
                        // cached.
                        highlightLocalDataStore.getLocalHighlights().put(it, highlight)
                    }
                    highlight
                }
            }
    }

    override fun clearLocalHighlights() {
        return highlightLocalDataStore.clear()
    }

    override fun updateStoryItemMedia(
        highlightId: Int,
        storyItemId: Int,
        updateInfluencerHighlightItemMediaRequestBodyDTO: UpdateInfluencerHighlightItemMediaRequestBodyDTO
    ): Single<StoryMediumResponseDTO> {
        // Passes the call through with the session's performer id and leaves the local store
        // untouched, so any local file kept for this item still takes part in later merges.
        return highlightDataStore.updateStoryItemMedia(
            sessionPersistenceHelper.getPerformerId(),
            highlightId,
            storyItemId,
            updateInfluencerHighlightItemMediaRequestBodyDTO
        )
    }

    override fun patchHighlight(highlightId: Int, highlightPatch: HighlightPatchDTO): Single<HighlightResponseDTO> {
        return highlightDataStore.patchHighlight(
            sessionPersistenceHelper.getPerformerId(),
            highlightId,
            highlightPatch
        )
    }

    private fun hasVideoMedia(storyItem: StoryItemDTO): Boolean =
        storyItem.media.any { it.type == StoryMediumDTO.Type.VIDEO }

    private fun resolveStoryItem(cloudStoryItem: StoryItemDTO, highlightId: Int?): StoryItemDTO {
        /*
            * If not in the local store -- exit
            * If any media is a video -- update local store to not contain this item, and exit
         */
        if (!highlightLocalDataStore.containsStoryItem(highlightId, cloudStoryItem)) {
            // Items the local store does not know are returned as they are, without a duration
            // adjustment.
            return cloudStoryItem
        }

        if (hasVideoMedia(cloudStoryItem)) {
            // After this removal, every later merge of the item exits at the first check above.
            highlightLocalDataStore.removeStoryItem(highlightId, cloudStoryItem.id)
            return MediaUtils.adjustDuration(cloudStoryItem)
        }

        /*
            * Try to find the media item in the local data store
         */
        val storyWithFileAndDuration =
            highlightLocalDataStore.findStoryItem(highlightId, cloudStoryItem.id)
        // Example: a cloud item with one IMAGE medium and a local entry for a clip file becomes an
        // item whose media are [VIDEO pointing at the clip with its local thumbnail, IMAGE],
        // carrying the duration stored by createStoryItem.
        var updatedStoryItem = storyWithFileAndDuration?.let {
            val media = mutableListOf(
                StoryMediumDTO(
                    type = StoryMediumDTO.Type.VIDEO,
                    sourceUri = it.file.absolutePath,
                    thumbnailUri = it.thumbnailFile?.absolutePath
                )
            ).apply {
                // The local video goes first, ahead of all cloud media.
                addAll(cloudStoryItem.media)
            }
            cloudStoryItem.copy(
                media = media,
                duration = it.storyItem.duration
            )
        }
        updatedStoryItem = updatedStoryItem?.let(MediaUtils::adjustDuration)
        // If the store reports the item but findStoryItem returns null, the cloud item is returned
        // without a duration adjustment.
        return updatedStoryItem ?: cloudStoryItem
    }

    private fun removeFromLocalCache(highlightId: Int) {
        if (highlightLocalDataStore.getLocalHighlights().containsKey(highlightId)) {
            highlightLocalDataStore.getLocalHighlights().remove(highlightId)
        }
    }

    private fun mergeLocalStories(cloudHighlight: HighlightDTO): HighlightDTO {
        // Each cloud item is first resolved against the local files and durations.
        val fromCloud = cloudHighlight.items?.map { resolveStoryItem(it, cloudHighlight.id) }
        // When the cloud highlight has null items, merged is null: no pending items are added and
        // no filtering takes place.
        val merged = fromCloud?.let {
            it + highlightLocalDataStore.getPendingStoryItems(cloudHighlight.id, cloudHighlight.items)
        }?.filter { it.media.isNotEmpty() }
        // Example: resolved items [A with media, B with none] plus pending [C with media] give [A,
        // C]; cloud items always come before pending ones.
        return cloudHighlight.copy(items = merged)
    }

    override fun getHighlight(highlightId: Int): Single<HighlightDTO> {
        return highlightDataStore.getHighlight(
            sessionPersistenceHelper.getPerformerId(),
            highlightId,
            listOf(
                StoryItemStatusEnumDTO.CREATED,
                StoryItemStatusEnumDTO.ACTIVATED,
                StoryItemStatusEnumDTO.REJECTED,
                StoryItemStatusEnumDTO.WAITING_FOR_APPROVAL
            )
        )
            .map { it.data }
            .map {
                // Uses the same status filter as getMyHighlights, but the local-only highlight map
                // is neither read nor pruned here.
                mergeLocalStories(it)
            }
    }

    override fun clearAllLocalHighlights() {
        highlightLocalDataStore.clearAll()
    }

    override fun getMyHighlightById(id: Int): Single<List<HighlightDTO>> {
        // Queries by a single id and returns a list; unlike getMyHighlights, it leaves the
        // local-only highlight map alone, so no cached highlight is added or removed.
        return highlightDataStore.getMyHighlights(
            performerId = sessionPersistenceHelper.getPerformerId(),
            type = null,
            statuses = listOf(
                StoryItemStatusEnumDTO.CREATED,
                StoryItemStatusEnumDTO.ACTIVATED,
                StoryItemStatusEnumDTO.REJECTED,
                StoryItemStatusEnumDTO.WAITING_FOR_APPROVAL
            ),
            ids = listOf(id)
        )
            .map { it.data }
            .map { highlightList ->
                highlightList.map {
                    // Each highlight is returned with local files and pending items merged in.
                    mergeLocalStories(it)
                }
            }
    }

    override fun deleteStoryItem(highlightId: Int, storyItemId: Int): Completable {
        // The local item is removed when this method is called, before the server delete runs and
        // even if that delete fails.
        highlightLocalDataStore.removeStoryItem(highlightId, storyItemId)
        return highlightDataStore.deleteStoryItem(sessionPersistenceHelper.getPerformerId(), highlightId, storyItemId)
    }

    override fun createStoryItem(
        createHighlightedStoryItemRequest: CreateHighlightedStoryItemRequestDTO,
        highlightId: Int,
        file: File,
        storyMediaThumbnailFile: File?,
        videoDuration: Int
    ): Single<StoryItemResponseDTO> {
        // The local record is written inside map, so it exists only after the server has created
        // the item and only if the Single is subscribed; a null data throws and fails the Single.
        return highlightDataStore.createStoryItem(
            sessionPersistenceHelper.getPerformerId(),
            highlightId,
            createHighlightedStoryItemRequest
        )
            .map { response ->
                val storyItem = response.data!!.copy(duration = videoDuration)
                // The stored copy carries videoDuration, which resolveStoryItem later applies,
                // while the response returned to the caller keeps the server's duration.
                highlightLocalDataStore.addStoryItem(
                    highlightId,
                    storyItem,
                    file,
                    storyMediaThumbnailFile
                )
                response
            }
    }

    override fun updateStoryItemFile(highlightId: Int, storyItemId: Int, file: File) {
        // Changes only the local file reference; nothing is sent to the server.
        highlightLocalDataStore.updateStoryItemFile(highlightId, storyItemId, file)
    }

    override fun removeLocalHighlight(highlightId: Int) {
        // Removes the highlight from the local store only; deleteHighlight also calls this before
        // its server request.
        highlightLocalDataStore.removeHighlight(highlightId)
    }
}
