package com.brinorel.performers.response

import org.openapitools.client.models.PerformerDTO

/**
 * One page of results; a null nextPageCursor is passed back as Request.nextCursor.
 */
data class GetPerformersResponseBO(
    val performers: List<PerformerDTO>,
    val activePerformer: PerformerDTO?,
    val nextPageCursor: String?,
    val refreshed: Boolean
)

/** The name the performer use cases give the same page. */
typealias GetPerformersResponse = GetPerformersResponseBO
