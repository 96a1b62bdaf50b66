package com.brinorel.feature.influencery.mystory.preview.model

import java.io.File
import org.openapitools.client.models.CreateHighlightRequestDTO
import org.openapitools.client.models.CreateHighlightedStoryItemRequestDTO

/** The highlight creation's request under the names the content creation presenter gives its parts. */
fun CreateHighlightParams(
    createStoryItemRequest: CreateHighlightedStoryItemRequestDTO,
    createHighlightRequest: CreateHighlightRequestDTO,
    mediaFile: File,
    thumbnailFile: File,
    videoDuration: Int
) = InfluenceryCreateHighlightWithStoryItemRequestBO(createStoryItemRequest, createHighlightRequest, mediaFile, thumbnailFile, videoDuration)
