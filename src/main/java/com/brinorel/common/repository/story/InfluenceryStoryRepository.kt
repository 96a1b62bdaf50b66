package com.brinorel.common.repository.story

/** The story upload retry's name for the influencer story item repository. */
typealias InfluenceryStoryRepository = com.brinorel.data.stories.InfluenceryStoryRepository
