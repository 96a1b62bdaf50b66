package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

/**
 * This has the same fields as the invited DTO plus endpoints, and every field may be null.
 */
class ParticipantJoinDto {
    @c("publisherId")
    var publisherId: String? = null

    @c("shareId")
    var shareId: String? = null

    @c("endpoints")
    var endpoints: List<EndpointDto>? = null

    @c("type")
    var type: String? = null
}
