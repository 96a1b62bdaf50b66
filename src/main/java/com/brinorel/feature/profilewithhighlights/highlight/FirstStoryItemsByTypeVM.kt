/*
 * Holds one chosen story item per type, video, image and note, each of which may be null.
 */
package com.brinorel.feature.profilewithhighlights.highlight

import org.openapitools.client.models.StoryItemDTO

data class FirstStoryItemsByTypeVM(
    var videoStory: StoryItemDTO? = null,
    var imageStory: StoryItemDTO? = null,
    var noteStory: StoryItemDTO? = null
)
