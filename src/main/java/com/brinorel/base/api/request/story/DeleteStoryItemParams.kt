package com.brinorel.base.api.request.story

import com.brinorel.common.repository.story.params.StoryItemRequestParams

/** Deletes the story item [itemId] of the story [storyId]. */
data class DeleteStoryItemParams(val itemId: Int, val storyId: Int) : StoryItemRequestParams
