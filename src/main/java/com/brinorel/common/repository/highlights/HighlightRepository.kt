package com.brinorel.common.repository.highlights

/** The story player's name for the performer's highlight repository. */
typealias HighlightRepository = com.brinorel.data.highlights.HighlightRepository2
