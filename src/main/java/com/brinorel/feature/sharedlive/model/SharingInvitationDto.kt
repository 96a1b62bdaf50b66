package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

/**
 * participants is a plain list of strings that is null until set and may be empty.
 */
class SharingInvitationDto {
    @c("shareId")
    var shareId: String? = null

    @c("participants")
    var participants: List<String>? = null

    @c("type")
    var type: String? = null
}
