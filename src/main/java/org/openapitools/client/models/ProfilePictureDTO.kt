package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * A profile picture the performer uploaded, with its review status and its sizes.
 */
data class ProfilePictureDTO @JvmOverloads constructor(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("status")
    val status: Status? = null,
    @SerializedName("category")
    val category: Category? = null,
    @SerializedName("versions")
    val versions: List<ProfilePictureVersionDTO>? = null,
    /** Why a rejected picture was refused, as texts to show. */
    @SerializedName("statusReasons")
    val statusReasons: List<String>? = null,
    /** Where a picture just created is to be uploaded. */
    @SerializedName("uploadUrl")
    val uploadUrl: String? = null
) {
    enum class Status(val value: String) {
        @SerializedName("pending") PENDING("pending"),
        @SerializedName("waiting") WAITING("waiting"),
        @SerializedName("cropping") CROPPING("cropping"),
        @SerializedName("mwh_validation_failed") MWH_VALIDATION_FAILED("mwh_validation_failed"),
        @SerializedName("accepted") ACCEPTED("accepted"),
        @SerializedName("rejected") REJECTED("rejected"),
        @SerializedName("inactive") INACTIVE("inactive"),
        @SerializedName("deleted") DELETED("deleted")
    }

    enum class Category(val value: String) {
        @SerializedName("glamour") GLAMOUR("glamour"),
        @SerializedName("erotic") EROTIC("erotic")
    }
}
