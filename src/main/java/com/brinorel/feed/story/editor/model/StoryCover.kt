package com.brinorel.feed.story.editor.model

import android.os.Parcel
import android.os.Parcelable

/** The story category (cover) a new story item or highlight is shown under, by the server's id for it. */
class StoryCover(private val coverId: String) : Parcelable {

    fun id(): String = coverId

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(coverId)

    companion object CREATOR : Parcelable.Creator<StoryCover> {
        override fun createFromParcel(parcel: Parcel) = StoryCover(parcel.readString()!!)

        override fun newArray(size: Int): Array<StoryCover?> = arrayOfNulls(size)
    }
}
