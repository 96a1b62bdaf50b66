/*
 * Wraps accept-share data, which is null if the key is missing.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class LiveShareAcceptResponse {
    @SerializedName("data")
    var data: LiveShareAcceptData? = null
}
