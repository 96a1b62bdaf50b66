package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

/**
 * reason stays null unless set, so handle null alongside TIMEOUT and MANUAL.
 */
class ParticipantRejectedDto {
    @c("publisherId")
    var publisherId: String? = null

    @c("shareId")
    var shareId: String? = null

    @c("reason")
    var reason: RejectReason? = null

    @c("type")
    var type: String? = null
}
