package com.brinorel.feed.story.item.mapper

import com.brinorel.stories.creation.note.model.GradientBackground
import com.brinorel.stories.creation.note.model.GradientItem

/** The note backgrounds the note screen offers, in their order. */
class GradientMapper {
    fun gradients(): List<GradientItem> = GradientBackground.values().map { GradientItem(it) }
}
