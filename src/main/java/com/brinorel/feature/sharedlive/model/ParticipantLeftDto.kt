package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, and this class carries no endpoints.
 */
class ParticipantLeftDto {

    @c("publisherId")
    var publisherId: String? = null

    @c("shareId")
    var shareId: String? = null

    @c("type")
    var type: String? = null

}
