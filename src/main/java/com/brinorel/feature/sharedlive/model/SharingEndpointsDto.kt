/*
 * Gson model that pairs a share id with its endpoint list and a type string.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class SharingEndpointsDto {
    @SerializedName("shareId")
    var shareId: String? = null

    @SerializedName("endpoints")
    var endpoints: List<EndpointDto>? = null

    @SerializedName("type")
    var type: String? = null
}
