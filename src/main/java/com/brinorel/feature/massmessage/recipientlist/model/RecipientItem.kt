/*
 * Parcelable row model for one recipient: id, display name, unread flag, preview text, optional
 * drawable and a mutable selection flag. Equality and hashing cover the displayed fields but not
 * the selection.
 */
package com.brinorel.feature.massmessage.recipientlist.model

import android.os.Parcelable
import androidx.annotation.DrawableRes
import kotlinx.android.parcel.Parcelize

@Parcelize
open class RecipientItem(
    open val id: Int,
    open val displayName: String?,
    open var unread: Boolean?,
    open var preview: String?,
    @DrawableRes open val iconRes: Int?,
    var selected: Boolean
) : Parcelable {

    /** The row's fields under the accessor names the list's rows and presenter use. */
    var isSelected: Boolean
        get() = selected
        /**
         * The JVM names here and on the functions below keep these accessors from clashing with
         * the property getters and setters the compiler generates under the same names.
         */
        @JvmName("updateSelected")
        set(value) {
            selected = value
        }

    @JvmName("displayNameText")
    fun getDisplayName() = displayName

    @JvmName("unreadFlag")
    fun getUnread() = unread

    @JvmName("previewText")
    fun getPreview() = preview

    @JvmName("iconResource")
    fun getIconRes() = iconRes

    // The selection state is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipientItem) return false
        if (id != other.id) return false
        if (displayName != other.displayName) return false
        if (unread != other.unread) return false
        if (preview != other.preview) return false
        return iconRes == other.iconRes
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (unread?.hashCode() ?: 0)
        result = 31 * result + (preview?.hashCode() ?: 0)
        // iconRes is already an Int, so it joins the hash directly; unread and preview are vars,
        // so changing them changes the hash.
        result = 31 * result + (iconRes ?: 0)
        return result
    }
}
