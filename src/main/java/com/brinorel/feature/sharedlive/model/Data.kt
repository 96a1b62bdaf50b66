package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields start null, so callers must handle either one being absent.
 */
class Data {
    @c("publicationId")
    var publicationId: String? = null

    @c("endpoints")
    var endpoints: List<EndpointDto>? = null
}
