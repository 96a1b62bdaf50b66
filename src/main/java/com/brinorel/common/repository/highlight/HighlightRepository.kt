package com.brinorel.common.repository.highlight

/** The highlight upload retry's name for the performer's highlight repository. */
typealias HighlightRepository = com.brinorel.data.highlights.HighlightRepository2
