package com.brinorel.feature.profileimage.crop

import com.brinorel.image.ResourceProvider
import com.brinorel.modelcenter.R
import org.openapitools.client.models.ProfilePictureDTO

/** A refused picture's reasons as its row shows them: each of the server's texts under the refusal's title. */
class RejectReasonMapper(private val resourceProvider: ResourceProvider) {

    fun toRejectReasons(picture: ProfilePictureDTO): List<ProfileImageItem.PictureItem.RejectReason>? =
        picture.statusReasons?.map {
            ProfileImageItem.PictureItem.RejectReason(resourceProvider.getString(R.string.profile_rejected_picture_status_title), it)
        }
}
