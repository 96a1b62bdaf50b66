package com.brinorel.storyhighlight.story.domain.usecase.params

import org.openapitools.client.models.StoryItemDTO

/** A story item with the highlight it opens ([highlightId], [title]), both null when it is in none. */
class HighlightStoryResult(val highlightId: Int?, val title: String?, val storyItem: StoryItemDTO)
