/*
 * Wraps invite data, which is null if the data key is missing.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class LiveShareInviteResponse {
    @SerializedName("data")
    var data: LiveShareInviteData? = null
}
