package com.brinorel.common.repository.mystory

/** The story use cases' name for the performer's story repository. */
typealias MyStoryRepository = com.brinorel.data.stories.MyStoryRepository
