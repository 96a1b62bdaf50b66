/*
 * Gson model of a participant-rejected event. The reason is parsed through RejectReason's
 * serialized names.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class ParticipantRejectedDto {
    @SerializedName("publisherId")
    var publisherId: String? = null

    @SerializedName("shareId")
    var shareId: String? = null

    /**
     * A reason string other than timeout or manual leaves this null.
     */
    @SerializedName("reason")
    var reason: RejectReason? = null

    @SerializedName("type")
    var type: String? = null
}
