package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/** When the performer is next online, as the text members read and its time zone. */
data class UpdatePerformerPropertiesRequestNextOnlineSessionDTO(
    @SerializedName("nextOnlineSessionText")
    val nextOnlineSessionText: String? = null,
    @SerializedName("tz")
    val tz: String? = null
)
