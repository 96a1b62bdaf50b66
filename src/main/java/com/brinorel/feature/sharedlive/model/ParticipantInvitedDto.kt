package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

/**
 * All three fields start null, and nothing here checks that they are set.
 */
class ParticipantInvitedDto {
    @c("publisherId")
    var publisherId: String? = null

    @c("shareId")
    var shareId: String? = null

    @c("type")
    var type: String? = null
}
