package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** The partner a thread is opened with. */
data class CreateThreadRequestDataDTO(
    @SerializedName("partner")
    val partner: PartnerRequestDTO? = null
)
