/*
 * Gson model that carries the share id produced by an invite.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class LiveShareInviteData {
    @SerializedName("shareId")
    var shareId: String? = null
}
