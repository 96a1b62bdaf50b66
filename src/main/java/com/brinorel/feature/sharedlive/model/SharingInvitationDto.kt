/*
 * Gson model of a sharing invitation, listing participant ids for one share.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class SharingInvitationDto {
    @SerializedName("shareId")
    var shareId: String? = null

    @SerializedName("participants")
    var participants: List<String>? = null

    @SerializedName("type")
    var type: String? = null
}
