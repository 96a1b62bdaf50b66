package com.brinorel.core.domain

/** The server refused an upload because the performer reached the number allowed; [limit] is that number if known. */
class LimitReachedError(val limit: Int? = null) : UseCaseError()
