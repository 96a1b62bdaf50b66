/*
 * Gson model of one endpoint. Each field stays null when its JSON key is missing.
 */
package com.brinorel.feature.sharedlive.model

import com.google.gson.annotations.SerializedName

class EndpointDto {
    @SerializedName("publisherId")
    var publisherId: String? = null

    @SerializedName("endpointType")
    var endpointType: String? = null

    @SerializedName("endpointId")
    var endpointId: String? = null

    /**
     * Prints all three fields, including nulls, so logs show which ids were missing.
     */
    override fun toString(): String {
        return "EndpointDto(publisherId=$publisherId, endpointType=$endpointType, endpointId=$endpointId)"
    }
}
