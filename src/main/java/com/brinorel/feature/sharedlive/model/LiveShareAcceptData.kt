/*
 * Gson model for the endpoints returned when a live share is accepted.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class LiveShareAcceptData {
    @SerializedName("endpoints")
    var endpoints: List<EndpointDto>? = null
}
