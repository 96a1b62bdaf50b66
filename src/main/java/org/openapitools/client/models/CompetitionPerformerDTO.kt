package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Information about the competition performer
 */
data class CompetitionPerformerDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("displayName")
    val displayName: String? = null,
    @SerializedName("profilePictures")
    val profilePictures: ProfileProfilePicturesDTO? = null
)
