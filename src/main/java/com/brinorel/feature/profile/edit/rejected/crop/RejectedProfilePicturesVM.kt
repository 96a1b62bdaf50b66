/*
 * Holds a rejected picture's id, its per-ratio images and the rejection reason, and parcels them
 * as id, image count, each image in turn, then the reason.
 */
package com.brinorel.feature.profile.edit.rejected.crop

import android.os.Parcel
import android.os.Parcelable

data class RejectedProfilePicturesVM(
    val id: String,
    val images: List<ImageVM>,
    val reason: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The count written first tells createFromParcel how many ImageVM entries to read before
        // the reason; for example, two images are read back as 2, then two URL and ratio string
        // pairs.
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(reason)
    }

    companion object CREATOR : Parcelable.Creator<RejectedProfilePicturesVM> {
        override fun createFromParcel(parcel: Parcel): RejectedProfilePicturesVM {
            return RejectedProfilePicturesVM(
                parcel.readString()!!,
                MutableList(parcel.readInt()) { ImageVM.CREATOR.createFromParcel(parcel) },
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<RejectedProfilePicturesVM?> {
            return arrayOfNulls(size)
        }
    }
}
