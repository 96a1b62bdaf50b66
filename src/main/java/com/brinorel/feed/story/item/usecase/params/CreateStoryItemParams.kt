package com.brinorel.feed.story.item.usecase.params

import java.io.File
import org.openapitools.client.models.CreateStoryItemRequestDTO

/**
 * A new story item: the request the server gets, the file uploaded for it and its length in seconds. The use case
 * reads them as [request], [context] and [extra].
 */
class CreateStoryItemParams(
    val createStoryItemRequest: CreateStoryItemRequestDTO,
    val mediaFile: File,
    val duration: Int
) {
    val request: CreateStoryItemRequestDTO get() = createStoryItemRequest
    val context: File get() = mediaFile
    val extra: Int get() = duration
}
