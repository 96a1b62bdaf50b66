package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Information about the competition performer
 */
data class CompetitionPerformerDTO(
    @c("id")
    val id: Int? = null,
    @c("displayName")
    val displayName: String? = null,
    @c("profilePictures")
    val profilePictures: ProfileProfilePicturesDTO? = null
)
