/*
 * Gson model of a participant-invited event, carrying the publisher id, share id and type string.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class ParticipantInvitedDto {
    @SerializedName("publisherId")
    var publisherId: String? = null

    @SerializedName("shareId")
    var shareId: String? = null

    @SerializedName("type")
    var type: String? = null
}
