/*
 * Pairs a possibly null list of story items with the loader's upload states for story packs.
 */
package com.brinorel.feature.mystory.upload.param

import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader
import org.openapitools.client.models.MyStoryItemDTO

class StoryListWithStatuses(
    val stories: List<MyStoryItemDTO>?,
    val statuses: List<DataLoader.UploadState<MediaStoryItemPack>>
)
