/*
 * A toggle entry whose label comes from its kind. It is parcelled as the kind's name followed by
 * the selected flag as 1 or 0, and createFromParcel reads them back in that order.
 */
package com.brinorel.feature.influencery.mystory.preview.model

import android.os.Parcel
import android.os.Parcelable
import com.brinorel.modelcenter.R
import com.brinorel.ui.view.rotation.ToggleItem

class PickerItem(
    val type: ItemKind,
    selected: Boolean = false
) : ToggleItem(type.labelRes, selected),
    Parcelable {

    enum class ItemKind(val labelRes: Int) {
        NOTE(R.string.media_picker_note),
        STORY(R.string.content_creation_story_title),
        POST(R.string.content_creation_post_title)
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeInt(if (selected) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<PickerItem> {
        /**
         * valueOf throws if the stored name is no longer an ItemKind constant, so renaming a
         * constant breaks restoring parcels written earlier.
         */
        override fun createFromParcel(parcel: Parcel) = PickerItem(
            ItemKind.valueOf(parcel.readString()!!),
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<PickerItem?> = arrayOfNulls(size)
    }
}
