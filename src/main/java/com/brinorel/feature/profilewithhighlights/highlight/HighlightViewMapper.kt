/*
 * Turns highlight DTOs from the API into the StoryItemState shown on the profile, and orders those
 * states for display. toHighlightDetails formats the title and description and maps the price
 * through PricesMapperFacade. It builds the thumbnail through toMediaPreview and findPreviewUrl,
 * and gets the upload status from StoryUploadStatusResolver. sortHighlights later parses the
 * updatedAt string kept in each state with the shared dateFormat.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.audio.AppLogger
import com.brinorel.ui.helpers.TextFormatter
import com.brinorel.work.DataLoader
import com.brinorel.pricing.PricesMapperFacade
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.openapitools.client.models.HighlightDTO
import org.openapitools.client.models.StoryItemStatusEnumDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.openapitools.client.models.StoryMediumDTO

class HighlightViewMapper(
    private val uploadStatusMapper: StoryUploadStatusResolver,
    private val pricesMapperFacade: PricesMapperFacade
) {

    /**
     * Expects seconds followed by a numeric zone offset such as +0200; strings of any other shape
     * fail to parse and are handled in parseDate.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

    // Falls back from the small custom preview to the first item's upload url,
    // then the first full HD frame, then a blurred image.
    private fun findPreviewUrl(media: List<StoryMediumDTO>?): String? {
        // Each step runs only when the one before yields null, and a null media list yields null
        // overall.
        return media?.find { isPreviewCandidate(it) }?.contentUrl
            ?: media?.firstOrNull()?.customPreviewImageUploadUrl
            ?: media?.find { it.mediaKey == StoryMediumDTO.MediaKey.FIRST_FRAME_FULL_HD }?.contentUrl
            ?: media?.find { it.isBlurred == true && it.type == StoryMediumDTO.Type.IMAGE }?.contentUrl
    }

    private fun isPreviewCandidate(media: StoryMediumDTO): Boolean {
        // Flags are compared with false, so a medium whose isBlurred or isOriginal is null does
        // not qualify.
        return media.isBlurred == false &&
                media.isOriginal == false &&
                media.type == StoryMediumDTO.Type.IMAGE &&
                media.mediaKey == StoryMediumDTO.MediaKey.CUSTOM_PREVIEW_SMALL
    }

    private fun parseDate(date: String?): Date {
        return try {
            // A null date becomes an empty string, which cannot be parsed and so takes the
            // fallback below.
            dateFormat.parse(date ?: "")
        }catch (e: ParseException) {
            AppLogger.d(e)
            // An unparseable date counts as the current time, so that highlight sorts as the
            // newest.
            Date()
        }
    }

    fun toHighlightDetails(
        input: HighlightDTO,
        uploadState: DataLoader.UploadState<*>?,
    ): HighlightState.StoryItemState {
        // The !! operators throw a NullPointerException if id or mediaTypeRestriction is null.
        // Tags, activation and thumbnail media come from the first item only.
        return HighlightState.StoryItemState(
            storyId = input.id!!,
            privacy = input.privacyRestriction,
            title = input.title?.let { TextFormatter.format(it) } ?: "",
            description = input.description?.let { TextFormatter.format(it) } ?: "",
            tags = input.items?.firstOrNull()?.tags?.firstOrNull(),
            preview = input.price?.toFloat()?.let { pricesMapperFacade.mapPrice(it, input.creditType) },
            thumbnail = toMediaPreview(input),
            itemType = input.mediaTypeRestriction!!,
            uploadStatus = with(uploadStatusMapper) {
                // Calls the resolver's toUploadStatus extension on the possibly null state,
                // passing whether the first item has been activated.
                uploadState.toUploadStatus(input.items?.firstOrNull()?.activatedAt != null)
            },
            isAnyRejected = input.items?.firstOrNull { it.status == StoryItemStatusEnumDTO.REJECTED } != null,
            updatedAt = input.updatedAt
        )
    }

    fun toMediaPreview(
        input: HighlightDTO,
    ): HighlightState.StoryItemState.Thumbnail {
        val mediaType = input.mediaTypeRestriction
        val media = input.items?.firstOrNull()?.media
        // IMAGE gives Remote, VIDEO gives Cached, and any other type, null included, gives Local;
        // all three carry the same preview url.
        return when(mediaType) {
            StoryItemTypeEnumDTO.IMAGE -> {
                HighlightState.StoryItemState.Thumbnail.Remote(
                    url = findPreviewUrl(media)
                )
            }
            StoryItemTypeEnumDTO.VIDEO -> {
                HighlightState.StoryItemState.Thumbnail.Cached(
                    url = findPreviewUrl(media)
                )
            }
            else -> {
                HighlightState.StoryItemState.Thumbnail.Local(
                    url = findPreviewUrl(media)
                )
            }
        }
    }

    // Newest first, alternating regular and premium highlights.
    fun sortHighlights(input: List<HighlightState.StoryItemState>): List<HighlightState.StoryItemState> {
        val sortedHighlights = input.sortedByDescending { parseDate(it.updatedAt).time }
        val regularHighlights = sortedHighlights.filter { !it.isPremium }
        val premiumHighlights = sortedHighlights.filter { it.isPremium }
        val result = mutableListOf<HighlightState.StoryItemState>()
        // Interleaves by index until the longer list runs out: regular R1, R2, R3 with premium P1
        // yields R1, P1, R2, R3.
        val maxSize = maxOf(regularHighlights.size, premiumHighlights.size)
        for (i in 0 until maxSize) {
            if (i < regularHighlights.size) {
                result.add(regularHighlights[i])
            }
            if (i < premiumHighlights.size) {
                result.add(premiumHighlights[i])
            }
        }
        return result
    }

}
