package com.brinorel.source.repository.mystory

/** The content post's name for the performer's story repository, which also puts files to upload URLs. */
typealias MyStoryRepository = com.brinorel.data.stories.MyStoryRepository
