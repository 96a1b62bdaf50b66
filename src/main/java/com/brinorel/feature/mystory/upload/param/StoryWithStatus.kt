/*
 * Pairs one story item with an upload state from the story loader, which may be null.
 */
package com.brinorel.feature.mystory.upload.param

import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader
import org.openapitools.client.models.MyStoryItemDTO

class StoryWithStatus(
    val story: MyStoryItemDTO,
    val status: DataLoader.UploadState<MediaStoryItemPack>?
)
