/*
 * Keeps a flat, sectioned list of profile-image rows for a RecyclerView and edits it in place,
 * pairing each change with the matching notifyItem call instead of rebuilding the list. setItems
 * loads a full list, and insertImage, removeImageById and replaceImage then edit it by finding
 * section headers with indexOfFirst. Position 0 is treated as the preview row: rejected sections
 * are added right after it, replaceImage overwrites it, and an EmptyItem goes back in at index 1
 * when only the preview remains. Each image chooses its section by status, and each view type maps
 * to one ItemViewHolder subclass, with image rows sending clicks through the callback as
 * ImageAction values.
 */
package com.brinorel.feature.profileimage.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.feature.profileimage.list.ItemViewHolder.ImageViewHolder
import com.brinorel.feature.profileimage.list.ItemViewHolder.NoItemsViewHolder
import com.brinorel.feature.profileimage.list.ItemViewHolder.PreviewViewHolder
import com.brinorel.feature.profileimage.list.ItemViewHolder.SectionHeaderViewHolder
import com.brinorel.feature.profileimage.crop.ProfileImageItem as ProfileImageItemVM
import com.brinorel.feature.profileimage.crop.ProfileImageItem.EmptyItem
import com.brinorel.feature.profileimage.crop.ProfileImageItem.PictureItem as Image
import com.brinorel.feature.profileimage.crop.ProfileImageItem.PictureItem.PictureStatus
import com.brinorel.feature.profileimage.crop.ProfileImageItem.HeaderItem as Preview
import com.brinorel.feature.profileimage.crop.ProfileImageItem.GroupItem as SectionHeader
import com.brinorel.feature.profileimage.crop.ProfileImageItem.GroupItem.GroupType
import java.util.LinkedList

/**
 * The callback receives every ImageAction raised by image rows; it is passed to each
 * ImageViewHolder when that holder is created, so one listener serves all rows.
 */
internal class ImageListAdapter(
    private val callback: (ImageAction) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Its order is exactly the adapter order, so each mutation must be followed by a notify call
     * at the same index, or RecyclerView's positions stop matching the data.
     */
    private val items = LinkedList<ProfileImageItemVM>()

    //drops the rejected section header once no rejected image is left
    private fun removeFirstRejected() {
        if (items.none { it is Image && it.status == PictureStatus.REJECTED }) {
            val firstRejectedIndex =
                items.indexOfFirst { it is SectionHeader && it.group == GroupType.REJECTED }

            // indexOfFirst gives -1 when there is no rejected header, and this range check then
            // skips the removal; e.g. [Preview, RejectedHeader] after the last rejected image goes
            // has the header at 1, which is removed, leaving size 1.
            if (firstRejectedIndex in 0 .. items.size) {
                items.removeAt(firstRejectedIndex)
                notifyItemRemoved(firstRejectedIndex)

                // A size of 1 means only the preview row at 0 is left, so the placeholder goes
                // directly after it.
                if (items.size == 1) {
                    items.add(EmptyItem)
                    notifyItemInserted(1) //index always 1
                }
            }
        }
    }

    fun insertImage(image: Image) {
        val emptyIndex = items.indexOfFirst { it is EmptyItem }
        // The placeholder is dropped before any image is added, because a real row is about to
        // appear; -1 (no placeholder) and index 0 are both skipped.
        if (emptyIndex > 0) {
            items.removeAt(emptyIndex)
            notifyItemRemoved(emptyIndex)
        }

        when (image.status) {
            PictureStatus.PENDING,
            PictureStatus.CONVERTING -> {
                val inProgressHeaderIndex =
                    items.indexOfFirst { it is SectionHeader && it.group == GroupType.IN_PROGRESS }

                //adding section header if needed
                if (inProgressHeaderIndex > 0) {
                    // Placing the image directly under its header puts the newest image at the top
                    // of its section.
                    val index = inProgressHeaderIndex + 1
                    items.add(index, image)
                    notifyItemInserted(index)
                } else {
                    //the in-progress section goes before the approved one
                    val firstApprovedIndex =
                        items.indexOfFirst { it is SectionHeader && it.group == GroupType.APPROVED }

                    // With no approved header, the new section is appended; otherwise it takes the
                    // header's index and pushes the approved section down, e.g. [Preview,
                    // Approved, A] gives index 1 and becomes [Preview, InProgress, image,
                    // Approved, A].
                    val index = if (firstApprovedIndex <= 0) items.size else firstApprovedIndex
                    items.add(index, SectionHeader(GroupType.IN_PROGRESS))
                    items.add(index + 1, image)
                    // One range notification covers both the header at index and the image at
                    // index + 1.
                    notifyItemRangeInserted(index, 2)
                }
            }

            PictureStatus.REJECTED -> {
                val firstRejectedIndex =
                    items.indexOfFirst { it is SectionHeader && it.group == GroupType.REJECTED }

                if (firstRejectedIndex > 0) {
                    val index = firstRejectedIndex + 1
                    items.add(index, image)
                    notifyItemInserted(index)
                } else {
                    // A new rejected section always starts at index 1, just after the preview row
                    // and ahead of every other section.
                    items.add(1, SectionHeader(GroupType.REJECTED))
                    items.add(2, image)
                    notifyItemRangeInserted(1, 2)
                }
            }

            PictureStatus.INACTIVE,
            PictureStatus.ACCEPTED -> {
                val firstApprovedIndex =
                    items.indexOfFirst { it is SectionHeader && it.group == GroupType.APPROVED }

                if (firstApprovedIndex > 0) {
                    val index = firstApprovedIndex + 1
                    items.add(index, image)
                    notifyItemInserted(index)
                } else {
                    // A new approved section is added at the end, so it follows any in-progress or
                    // rejected section already present.
                    val lastIndex = items.size
                    items.add(lastIndex, SectionHeader(GroupType.APPROVED))
                    items.add(lastIndex + 1, image)
                    notifyItemRangeInserted(lastIndex, 2)
                }
            }

            // A deleted picture belongs to no section, as the mapper leaves it out of the list.
            PictureStatus.DELETED -> Unit
        }
    }

    fun removeImage(image: Image) {
        removeImageById(image.id)
    }

    fun removeImageById(imageId: String) {
        val index = items.indexOfFirst { it is Image && it.id == imageId }
        // An unknown id gives -1, so nothing changes and no notification is sent.
        if (index in 0 .. items.size) {
            items.removeAt(index)
            notifyItemRemoved(index)

            // Removing an image may empty the rejected section, so this check runs after each
            // successful removal to drop that header and restore the placeholder if needed.
            removeFirstRejected()
        }
    }

    fun replaceImage(image: Image) {
        val index = items.indexOfFirst { it is Image && it.id == image.id }
        if (index in 0 .. items.size) {
            // The updated image keeps its current position even if its status changed; it is not
            // moved to another section. Whichever image is replaced also becomes the preview
            // below.
            items[index] = image
            notifyItemChanged(index)

            //updating preview image in list (first item)
            items[0] = Preview(image.uri)
            notifyItemChanged(0)
        }
    }

    override fun getItemCount() = items.size

    /**
     * These codes must match the branches of onCreateViewHolder, where 2 and any unlisted code
     * build an ImageViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Preview -> 0
        is SectionHeader -> 1
        is Image -> 2
        is EmptyItem -> 3
    }

    override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int) =
        when (viewType) {
            0 -> PreviewViewHolder(parentView)
            1 -> SectionHeaderViewHolder(parentView)
            3 -> NoItemsViewHolder(parentView)
            else -> ImageViewHolder(parentView, callback)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on getItemViewType having chosen the holder from the item at this same
        // position; the placeholder row has nothing to bind.
        when (holder) {
            is PreviewViewHolder -> holder.bindPreview(items[position] as Preview)
            is SectionHeaderViewHolder -> holder.bindHeader(items[position] as SectionHeader)
            is ImageViewHolder -> holder.bind(items[position] as Image)
            is NoItemsViewHolder -> {}
            else -> error("not expected viewModel type")
        }
    }

    /**
     * A full refresh; the edit methods above treat index 0 as the preview row, so newItems is
     * expected to start with it.
     */
    fun setItems(newItems: List<ProfileImageItemVM>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun viewTypeOf(position: Int): Int {
        return if (items[position] is Image) 1 else 3
    }

    /**
     * Each action carries the image bound to the clicked row at the moment of the click.
     */
    sealed class ImageAction {
        class SelectAction(val image: Image) : ImageAction()
        class DeleteAction(val image: Image) : ImageAction()
        class InfoAction(val image: Image) : ImageAction()
    }
}
