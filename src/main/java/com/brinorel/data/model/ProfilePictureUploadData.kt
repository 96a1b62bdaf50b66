package com.brinorel.data.model

import org.openapitools.client.models.ProfilePictureDTO

/** How the upload of a new profile picture goes. */
data class ProfilePictureUploadData(val picture: ProfilePictureDTO, val status: Status) {
    enum class Status { STARTED, ERROR, COMPLETE }
}
