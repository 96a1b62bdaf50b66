package com.brinorel.feed.story.item.model

/** A note's background, under the package the content creation presenter names. */
typealias GradientBackground = com.brinorel.stories.creation.note.model.GradientBackground
