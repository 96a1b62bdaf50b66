/*
 * Bundles the two request bodies, the media file, its thumbnail and the duration that
 * CreateHighlightUseCase sends in one call.
 */
package com.brinorel.feature.influencery.mystory.preview.model

import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO
import java.io.File

data class InfluenceryCreateHighlightWithStoryItemRequestBO(
    val createHighlightedStoryItemRequest: CreateHighlightedStoryItemRequestDTO,
    val createHighlightRequest: CreateHighlightRequestDTO,
    val file: File,
    val thumbnailFile: File,
    val duration: Int
)
