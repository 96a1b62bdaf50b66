package com.brinorel.common.repository.story.params

/** What is asked of the server about a story item. */
interface StoryItemRequestParams
