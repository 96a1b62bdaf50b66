package com.brinorel.data.model

import org.openapitools.client.models.StoryItemDTO
import java.io.File

/** A highlight item created on this device and kept with its files until the server has its video. */
data class InfluenceryStoryItemDTO(
    val storyItem: StoryItemDTO,
    val file: File,
    val thumbnailFile: File?
)
