package com.brinorel.feed.story.editor.model

import android.os.Parcel
import android.os.Parcelable

/** The cover a new highlight gets, by the server's id for it. */
class StoryCover(private val coverId: Int) : Parcelable {

    fun id(): Int = coverId

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(coverId)

    companion object CREATOR : Parcelable.Creator<StoryCover> {
        override fun createFromParcel(parcel: Parcel) = StoryCover(parcel.readInt())

        override fun newArray(size: Int): Array<StoryCover?> = arrayOfNulls(size)
    }
}
