/*
 * Wraps a MassMessageLimitDTO under the JSON key data, as a response envelope.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class MassMessageLimitResponseDTO (

    @SerializedName("data")
    val data: MassMessageLimitDTO? = null

)
