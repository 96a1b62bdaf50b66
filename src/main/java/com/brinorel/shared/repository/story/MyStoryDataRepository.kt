package com.brinorel.shared.repository.story

/** The performer's story items and their uploads, under the name the highlight upload use cases give them. */
typealias MyStoryDataRepository = com.brinorel.data.stories.MyStoryRepository
