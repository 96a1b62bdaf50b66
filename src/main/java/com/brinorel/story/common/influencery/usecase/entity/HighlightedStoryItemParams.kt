package com.brinorel.story.common.influencery.usecase.entity

/** The story item [itemId] in the highlight [highlightId]. */
data class HighlightedStoryItemParams(val highlightId: Int, val itemId: Int)
