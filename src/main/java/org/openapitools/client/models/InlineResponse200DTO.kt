/*
 * Gson model that wraps an optional RecommendedRecipientsResponseDataDTO under the JSON key
 * "data".
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class InlineResponse200DTO (
    @SerializedName("data")
    val data: RecommendedRecipientsResponseDataDTO? = null
) {

}
