package com.brinorel.story.common.influencery.model

import com.brinorel.core.data.model.story.StoryItemModel
import com.brinorel.story.player.StoryItemBase.StoryItemStatus
import com.brinorel.ui.view.storyprogressbar.StoryProgressItem.StoryPrivacy
import com.brinorel.work.DataLoader
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.StoryItemPrivacyEnumDTO
import org.openapitools.client.models.StoryItemStatusEnumDTO
import org.openapitools.client.models.StoryItemTypeEnumDTO
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/** A story item, of a highlight ([highlightId], [title]) or of the performer's story, as the story player shows it. */
class StoryItemMapper {

    // the server's dates, as 2026-12-10T18:00:00+0100
    private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")

    fun map(item: StoryItemDTO, highlightId: Int?, title: String?, uploadState: DataLoader.UploadState<*>?) = StoryItemModel(
        id = item.id!!,
        // the server's story items name no story of their own: each stands as its own
        storyId = item.id,
        highlightId = highlightId ?: 0,
        isVideo = item.type == StoryItemTypeEnumDTO.VIDEO,
        // a file still on this device (its upload running) comes first, as the highlight repository merges it
        mediaUrl = item.media.firstOrNull()?.let { it.sourceUri ?: it.contentUrl },
        privacy = if (item.privacy == StoryItemPrivacyEnumDTO.FREE) StoryPrivacy.FREE else StoryPrivacy.PREMIUM,
        duration = if (item.type == StoryItemTypeEnumDTO.VIDEO) item.duration ?: 6 else 6,
        status = when (uploadState) {
            is DataLoader.UploadState.Uploading -> StoryItemStatus.UPLOADING
            is DataLoader.UploadState.Failed -> StoryItemStatus.FAILED
            else -> when (item.status) {
                StoryItemStatusEnumDTO.CREATED -> StoryItemStatus.PROCESSING
                StoryItemStatusEnumDTO.WAITING_FOR_APPROVAL -> StoryItemStatus.PENDING
                StoryItemStatusEnumDTO.REJECTED -> StoryItemStatus.REJECTED
                StoryItemStatusEnumDTO.ACTIVATED, null -> StoryItemStatus.APPROVED
            }
        },
        statusReason = null,
        tag = item.tags?.firstOrNull()?.text ?: title,
        createdAt = item.activatedAt?.let { OffsetDateTime.parse(it, dateFormat) }
    )
}
