/*
 * Pairs an image URL with the aspect ratio it was rendered for, and parcels both as two strings,
 * URL first and then the enum name.
 */
package com.brinorel.feature.profile.edit.rejected.crop

import android.os.Parcel
import android.os.Parcelable

data class ImageVM(
    val url: String,
    val aspectRatio: AspectRatioOption.AspectRatio
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(aspectRatio.name)
    }

    companion object CREATOR : Parcelable.Creator<ImageVM> {
        override fun createFromParcel(parcel: Parcel): ImageVM {
            // The read order must mirror writeToParcel; swapping the two reads would hand the URL
            // to valueOf and throw.
            return ImageVM(
                parcel.readString()!!,
                AspectRatioOption.AspectRatio.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<ImageVM?> {
            return arrayOfNulls(size)
        }
    }
}
