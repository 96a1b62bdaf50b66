/*
 * Holds a create-story-item request together with its media file and duration.
 */
package com.brinorel.feature.mystory.upload.param

import org.openapitools.client.models.CreateMyStoryItemRequestDTO
import java.io.File

data class PostStoryRequest(
    val createMyStoryItemRequest: CreateMyStoryItemRequestDTO,
    val file: File,
    val duration: Int
)
