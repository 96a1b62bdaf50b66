/*
 * Forwards each highlight call to HighlightsApi with the same ids. The type and status enums are
 * first turned into their wire strings through their value; requests, responses and the other
 * arguments pass through unchanged. It holds no state, so calls may come in any order, and each
 * returns the API's stream as it is.
 */
package com.brinorel.data.highlights

import io.reactivex.Completable
import io.reactivex.Single
import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO
import org.openapitools.client.models.HighlightListResponseDTO
import org.openapitools.client.models.HighlightPatchDTO
import org.openapitools.client.models.HighlightResponseDTO
import org.openapitools.client.models.StoryItemResponseDTO
import org.openapitools.client.models.StoryItemStatusEnumDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryMediumResponseDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO

/** The server side of the highlights: the calls of [HighlightsApi] with the app's types. */
class HighlightDataStore(private val api: HighlightsApi) {

    /**
     * A null type and null ids stay null, so Retrofit leaves those query parameters out. Each
     * status becomes one statuses[] pair: two statuses send two pairs, and an empty list sends
     * none.
     */
    fun getMyHighlights(
        performerId: Int,
        type: StoryItemTypeEnumDTO?,
        statuses: List<StoryItemStatusEnumDTO>,
        ids: List<Int>?
    ): Single<HighlightListResponseDTO> = api.getHighlights(performerId, type?.value, statuses.map { it.value }, ids)

    /**
     * Statuses are converted as in getMyHighlights, and the highlight id goes into the path.
     */
    fun getHighlight(performerId: Int, highlightId: Int, statuses: List<StoryItemStatusEnumDTO>): Single<HighlightResponseDTO> =
        api.getHighlight(performerId, highlightId, statuses.map { it.value })

    fun createHighlight(performerId: Int, request: CreateHighlightRequestDTO): Single<HighlightResponseDTO> =
        api.createHighlight(performerId, request)

    fun patchHighlight(performerId: Int, highlightId: Int, patch: HighlightPatchDTO): Single<HighlightResponseDTO> =
        api.patchHighlight(performerId, highlightId, patch)

    /**
     * Completes when the server accepts the delete; no response body is read.
     */
    fun deleteHighlight(performerId: Int, highlightId: Int): Completable = api.deleteHighlight(performerId, highlightId)

    fun createStoryItem(
        performerId: Int,
        highlightId: Int,
        request: CreateHighlightedStoryItemRequestDTO
    ): Single<StoryItemResponseDTO> = api.createStoryItem(performerId, highlightId, request)

    fun deleteStoryItem(performerId: Int, highlightId: Int, storyItemId: Int): Completable =
        api.deleteStoryItem(performerId, highlightId, storyItemId)

    fun updateStoryItemMedia(
        performerId: Int,
        highlightId: Int,
        storyItemId: Int,
        body: UpdateInfluencerHighlightItemMediaRequestBodyDTO
    ): Single<StoryMediumResponseDTO> = api.updateStoryItemMedia(performerId, highlightId, storyItemId, body)
}
