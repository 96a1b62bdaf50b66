/*
 * Mutable holder for an in-progress story, with every field optional, parcelled by hand. Each
 * nullable object field is written as a 1 or 0 presence int followed by its value, and
 * createFromParcel reads fields in exactly the write order. Adding or reordering a field therefore
 * means changing both methods together. Media, strings and the file rely on Parcel's own null
 * handling.
 */
package com.brinorel.feature.influencery.mystory.preview.model

import android.os.Parcel
import android.os.Parcelable
import com.brinorel.feed.content.StoryLocation
import com.brinorel.core.data.model.story.NavigationParams
import com.brinorel.feed.story.editor.model.StoryCover
import org.openapitools.client.models.StoryPrivacyEnumDTO
import java.io.File

class StoryDraft(
    var media: NavigationParams? = null,
    var cover: StoryCover? = null,
    var location: StoryLocation? = null,
    var items: List<PickerItem.ItemKind>? = null,
    var title: String? = null,
    var description: String? = null,
    var file: File? = null,
    var privacy: StoryPrivacyEnumDTO? = null,
    var price: Double? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(media, flags)

        // Cover and location are written inline through their own writeToParcel, not
        // writeParcelable, so reading calls their CREATOR directly with no class name in the
        // stream.
        cover?.let { dest.writeInt(1); it.writeToParcel(dest, 0) } ?: dest.writeInt(0)
        location?.let { dest.writeInt(1); it.writeToParcel(dest, 0) } ?: dest.writeInt(0)

        // Written as flag, count, then each kind's name. For example, [NOTE, POST] gives 1, 2,
        // "NOTE", "POST"; an empty list gives 1, 0; null gives 0.
        items?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            items!!.forEach { item ->
                dest.writeString(item.name)
            }
        } ?: dest.writeInt(0)

        dest.writeString(title)
        dest.writeString(description)
        // File is Serializable, and a null file reads back as null.
        dest.writeSerializable(file)

        privacy?.let { dest.writeInt(1); dest.writeString(it.name) } ?: dest.writeInt(0)

        // The presence flag keeps a missing price distinct from 0.0.
        price?.let { dest.writeInt(1); dest.writeDouble(it) } ?: dest.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<StoryDraft> {
        override fun createFromParcel(parcel: Parcel): StoryDraft {
            return StoryDraft(
                parcel.readParcelable(StoryDraft::class.java.classLoader),
                if (parcel.readInt() != 0) StoryCover.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) StoryLocation.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) {
                    // The count follows the presence flag, matching the write side, and sizes the
                    // list before the names are read.
                    val size = parcel.readInt()
                    val list = ArrayList<PickerItem.ItemKind>(size)
                    repeat(size) {
                        list.add(PickerItem.ItemKind.valueOf(parcel.readString()!!))
                    }
                    list
                } else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as File?,
                if (parcel.readInt() != 0) StoryPrivacyEnumDTO.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) parcel.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<StoryDraft?> {
            return arrayOfNulls(size)
        }
    }
}
