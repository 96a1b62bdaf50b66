/*
 * Groups a story item, a local image file and a media update body into one parameter; the preview
 * upload reads only the item's upload URL and the file.
 */
package com.brinorel.domain.influencer.highlight.model

import java.io.File
import org.openapitools.client.models.StoryItemDTO
import org.openapitools.client.models.UpdateInfluencerHighlightItemMediaRequestBodyDTO

data class UploadHighlightThumbnailRequestBO(
    val storyItemDTO: StoryItemDTO,
    val file: File,
    val updateInfluencerHighlightItemMediaRequestBodyDTO : UpdateInfluencerHighlightItemMediaRequestBodyDTO
)
