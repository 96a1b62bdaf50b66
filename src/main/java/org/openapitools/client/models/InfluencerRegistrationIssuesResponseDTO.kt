/*
 * Gson model that holds an optional list of RegistrationIssueDTO under the key "data"; if the key
 * is absent, data is null rather than an empty list.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class InfluencerRegistrationIssuesResponseDTO (
    @SerializedName("data")
    val data: List<RegistrationIssueDTO>? = null
) {

}
