/*
 * Gson model of a participant-joined event, carrying the publisher and share ids, the joined
 * endpoints and a type string.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class ParticipantJoinDto {
    @SerializedName("publisherId")
    var publisherId: String? = null

    @SerializedName("shareId")
    var shareId: String? = null

    @SerializedName("endpoints")
    var endpoints: List<EndpointDto>? = null

    @SerializedName("type")
    var type: String? = null
}
