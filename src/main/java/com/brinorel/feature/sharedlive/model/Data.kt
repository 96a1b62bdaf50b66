/*
 * Gson model for a publication id and its endpoint list, both null when absent.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class Data {
    @SerializedName("publicationId")
    var publicationId: String? = null

    @SerializedName("endpoints")
    var endpoints: List<EndpointDto>? = null
}
