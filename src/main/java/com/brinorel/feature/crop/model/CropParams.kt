package com.brinorel.feature.crop.model

import android.os.Parcel
import android.os.Parcelable
import com.brinorel.ui.AspectRatio2

/**
 * The part of a picture kept for one aspect ratio: its edges as fractions of the picture's width
 * and height (0 to 1), so 0.25 is a quarter in from the left or top.
 */
class CropParams(
    val aspectRatio: AspectRatio2,
    val left: Double,
    val top: Double,
    val right: Double,
    val bottom: Double
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(aspectRatio.name)
        dest.writeDouble(left)
        dest.writeDouble(top)
        dest.writeDouble(right)
        dest.writeDouble(bottom)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CropParams> {
        override fun createFromParcel(source: Parcel) = CropParams(
            AspectRatio2.valueOf(source.readString()!!),
            source.readDouble(), source.readDouble(), source.readDouble(), source.readDouble()
        )

        override fun newArray(size: Int): Array<CropParams?> = arrayOfNulls(size)
    }
}
