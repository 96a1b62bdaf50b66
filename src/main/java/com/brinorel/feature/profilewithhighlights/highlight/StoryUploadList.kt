/*
 * Keeps story items and their upload states as two lists; nothing here ties them by index or
 * length.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import com.brinorel.data.media.entity.MediaStoryItemPack
import com.brinorel.work.DataLoader.UploadState
import org.openapitools.client.models.StoryItemDTO

class StoryUploadList(
    val storyItems: List<StoryItemDTO>,
    val statuses: List<UploadState<MediaStoryItemPack>>,
)
