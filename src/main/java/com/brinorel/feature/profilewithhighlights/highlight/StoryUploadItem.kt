/*
 * Pairs one story item from the API with its upload state, which may be null.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader.UploadState
import org.openapitools.client.models.StoryItemDTO

class StoryUploadItem(
    val storyItem: StoryItemDTO,
    val status: UploadState<MediaStoryItemPack>?,
)
