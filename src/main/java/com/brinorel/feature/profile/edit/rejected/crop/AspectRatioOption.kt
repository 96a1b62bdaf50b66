/*
 * Wraps one of three fixed aspect ratios as a selectable toggle entry labelled with the ratio
 * text, and parcels it as the enum name followed by the selection as an int, which the creator
 * reads back in that same order.
 */
package com.brinorel.feature.profile.edit.rejected.crop

import android.os.Parcel
import android.os.Parcelable
import com.brinorel.ui.view.rotation.ToggleItem

/**
 * Every option passes id -1 to ToggleItem, so the ratio type, not the id, tells options apart.
 */
class AspectRatioOption(
    val type: AspectRatio,
    override var selected: Boolean = false
) : ToggleItem(id = -1, selected = selected, label = type.label), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if (selected) 1 else 0)
    }

    enum class AspectRatio(val label: String) {
        RATIO_16_9("16:9"),
        RATIO_4_3("4:3"),
        RATIO_9_16("9:16"),
    }

    companion object CREATOR : Parcelable.Creator<AspectRatioOption> {
        override fun createFromParcel(parcel: Parcel): AspectRatioOption {
            return AspectRatioOption(
                AspectRatio.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AspectRatioOption?> {
            return arrayOfNulls(size)
        }
    }
}
