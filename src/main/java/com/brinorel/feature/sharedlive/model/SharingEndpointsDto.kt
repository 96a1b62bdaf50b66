package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

/**
 * This carries endpoints for a share, and both the list and the identifiers may be null.
 */
class SharingEndpointsDto {
    @c("shareId")
    var shareId: String? = null

    @c("endpoints")
    var endpoints: List<EndpointDto>? = null

    @c("type")
    var type: String? = null
}
