package com.brinorel.storyhighlight.story.domain.usecase.params

/** The new story item's params, under the package the story item use case names. */
typealias CreateStoryItemParams = com.brinorel.feed.story.item.usecase.params.CreateStoryItemParams
