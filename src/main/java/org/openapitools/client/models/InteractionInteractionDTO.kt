/*
 * Gson model that pairs a plain string type with optional SpendingInteractionMetaDataDTO metadata.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class InteractionInteractionDTO (
    @SerializedName("type")
    val type: kotlin.String? = null,
    @SerializedName("metaData")
    val metaData: SpendingInteractionMetaDataDTO? = null
) {

}
