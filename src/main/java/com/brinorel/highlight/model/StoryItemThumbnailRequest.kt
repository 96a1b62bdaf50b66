package com.brinorel.highlight.model

import com.brinorel.domain.influencer.highlight.model.UploadHighlightThumbnailRequestBO
import java.io.File
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO

/** A new story item's custom preview upload, under the names the content creation presenter gives its parts. */
fun StoryItemThumbnailRequest(
    storyItem: StoryItemDTO,
    customThumbnailFile: File,
    requestBody: UpdateInfluencerHighlightItemMediaRequestBodyDTO
) = UploadHighlightThumbnailRequestBO(storyItem, customThumbnailFile, requestBody)
