/*
 * Declares the highlight operations the app uses, with no performer id in any signature. Next to
 * them are the calls that read or change what this device keeps: a local item with its file, the
 * swap of that file, and the clearing of local highlights. The default methods add no logic; each
 * forwards to one abstract member under another name, so a change to the abstract member changes
 * both names. getHighlights ignores its storyItemId and asks for every type by passing null.
 */
package com.brinorel.data.highlights

import com.brinorel.config.Optional
import com.brinorel.data.model.InfluenceryStoryItemDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO
import org.openapitools.client.models.HighlightDTO
import org.openapitools.client.models.HighlightPatchDTO
import org.openapitools.client.models.HighlightResponseDTO
import org.openapitools.client.models.StoryItemResponseDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryMediumResponseDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO
import java.io.File

/** The performer's highlights, from the server merged with what this device still uploads. */
interface HighlightRepository2 {
    fun getMyHighlights(type: StoryItemTypeEnumDTO?): Single<List<HighlightDTO>>
    /**
     * Returns a list even though only one id is asked for.
     */
    fun getMyHighlightById(id: Int): Single<List<HighlightDTO>>
    fun getHighlight(highlightId: Int): Single<HighlightDTO>
    fun getLocalStoryItem(highlightId: Int, storyItemId: Int): Optional<InfluenceryStoryItemDTO>
    fun createHighlight(createHighlightRequest: CreateHighlightRequestDTO): Single<HighlightDTO>
    fun patchHighlight(highlightId: Int, highlightPatch: HighlightPatchDTO): Single<HighlightResponseDTO>
    fun deleteHighlight(id: Int): Completable
    fun observeHighlightUpdates(): Observable<Int>
    /**
     * Takes the media file and a thumbnail that may be null next to the request, the same pair the
     * local store's addStoryItem keeps for an item.
     */
    fun createStoryItem(
        createHighlightedStoryItemRequest: CreateHighlightedStoryItemRequestDTO,
        highlightId: Int,
        file: File,
        storyMediaThumbnailFile: File?,
        videoDuration: Int
    ): Single<StoryItemResponseDTO>
    fun deleteStoryItem(highlightId: Int, storyItemId: Int): Completable
    fun updateStoryItemMedia(
        highlightId: Int,
        storyItemId: Int,
        updateInfluencerHighlightItemMediaRequestBodyDTO: UpdateInfluencerHighlightItemMediaRequestBodyDTO
    ): Single<StoryMediumResponseDTO>
    fun updateStoryItemFile(highlightId: Int, storyItemId: Int, file: File)
    fun removeLocalHighlight(highlightId: Int)
    /**
     * clearLocalHighlights and clearAllLocalHighlights are separate members, and clear in this
     * interface uses the second.
     */
    fun clearLocalHighlights()
    fun clearAllLocalHighlights()

    /** Forgets everything kept on this device (another performer, or the session ends). */
    fun clear() = clearAllLocalHighlights()

    /** All the performer's highlights; the caller finds the one that [storyItemId] opens. */
    fun getHighlights(storyItemId: Int): Single<List<HighlightDTO>> = getMyHighlights(null)

    /**
     * Only a rename of deleteHighlight, so whatever that implementation does on the server and on
     * the device happens here too.
     */
    fun removeHighlight(id: Int): Completable = deleteHighlight(id)

    /** The item [storyItemId] of [highlightId] that this device created, with its file. */
    fun findHighlight(highlightId: Int, storyItemId: Int) = getLocalStoryItem(highlightId, storyItemId)
}
