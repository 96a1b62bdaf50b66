/*
 * Defines one row holder per adapter view type for the profile-image list, each inflating its own
 * layout. Setting containerView to itemView lets the synthetic view references such as ivImage and
 * tvCurrent resolve inside the row. Image rows attach their click listeners once at construction
 * and read the most recently bound image when clicked, so bind must run before any click. bind
 * reloads the picture only when the row now shows a different image id, then sets the badges and
 * status icons from the item's flags and status.
 */
package com.brinorel.feature.profileimage.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.image.loadUrl
import com.brinorel.audio.inflate
import com.brinorel.feature.profileimage.crop.ProfileImageItem as ProfileImageItemVM
import com.brinorel.feature.profileimage.crop.ProfileImageItem.EmptyItem
import com.brinorel.feature.profileimage.crop.ProfileImageItem.PictureItem as Image
import com.brinorel.feature.profileimage.crop.ProfileImageItem.PictureItem.PictureStatus
import com.brinorel.feature.profileimage.crop.ProfileImageItem.HeaderItem as Preview
import com.brinorel.feature.profileimage.crop.ProfileImageItem.GroupItem as SectionHeader
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.setVisible
import com.brinorel.ui.helpers.show
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.component_profile_image_list_item_image.*
import kotlinx.android.synthetic.main.component_profile_image_list_item_preview.*

internal sealed class ItemViewHolder<T : ProfileImageItemVM>(view: View) :
    RecyclerView.ViewHolder(view), LayoutContainer {

    override val containerView: View
        get() = itemView

    class ImageViewHolder(
        parentView: ViewGroup,
        callback: (ImageListAdapter.ImageAction) -> Unit
    ) : ItemViewHolder<Image>(parentView.inflate(R.layout.component_profile_image_list_item_image)) {

        /**
         * Set by bind; because the listeners read it at click time, a recycled holder reports
         * whichever image it is showing now.
         */
        private lateinit var image: Image

        init {
            ivImage.setOnClickListener {
                callback(ImageListAdapter.ImageAction.SelectAction(image))
            }

            ivDelete.setOnClickListener {
                callback(ImageListAdapter.ImageAction.DeleteAction(image))
            }

            ivInfo.setOnClickListener {
                callback(ImageListAdapter.ImageAction.InfoAction(image))
            }
        }

        fun bind(item: Image) {
            // Loading only on an id change avoids a reload when the same image is bound again with
            // a new status or selection; e.g. rebinding id A after it turns ACCEPTED updates the
            // icons but keeps the loaded picture.
            val isNewImage = !this::image.isInitialized || item.id != image.id
            image = item
            if (isNewImage) {
                ivImage.loadUrl(item.uri)
            }

            //handle current and selected status
            tvCurrent.setVisible(item.isDeletable)
            vSelected.setVisible(item.isSelected)

            //handle status indicators
            when (item.status) {
                // Both icons are hidden explicitly because a recycled holder may still show them
                // from an earlier rejected or in-progress image.
                PictureStatus.ACCEPTED,
                PictureStatus.INACTIVE,
                PictureStatus.DELETED -> {
                    ivDelete.hide()
                    ivInfo.hide()
                }

                // Rejected is the only status that shows the delete icon.
                PictureStatus.REJECTED -> {
                    ivDelete.show()
                    ivInfo.show()

                    ivInfo.setImageDrawable(
                        itemView.context.getDrawable(R.drawable.ic_rejected_loading)
                    )
                }

                // Pending and converting differ only in the info drawable, and delete stays hidden
                // for both.
                PictureStatus.PENDING -> {
                    ivDelete.hide()
                    ivInfo.show()

                    ivInfo.setImageDrawable(
                        itemView.context.getDrawable(R.drawable.ic_wait_loading)
                    )
                }

                PictureStatus.CONVERTING -> {
                    ivDelete.hide()
                    ivInfo.show()

                    ivInfo.setImageDrawable(
                        itemView.context.getDrawable(R.drawable.ic_converting)
                    )
                }
            }
        }
    }

    class SectionHeaderViewHolder(parentView: ViewGroup) :
        ItemViewHolder<SectionHeader>(parentView.inflate(R.layout.component_profile_image_list_item_section_header)) {

        /**
         * The root of the inflated layout is itself the TextView, and its label comes from the
         * group's string resource.
         */
        fun bindHeader(item: SectionHeader) {
            (itemView as TextView).text = itemView.context.getString(item.group.labelRes)
        }
    }

    class PreviewViewHolder(parentView: ViewGroup) :
        ItemViewHolder<Preview>(parentView.inflate(R.layout.component_profile_image_list_item_preview)) {

        fun bindPreview(item: Preview) {
            // A null text leaves the preview as it was, so a recycled holder keeps showing its
            // earlier image.
            item.text?.let { bivPreview.setImage(it) }
        }
    }

    // A placeholder row with no binding; only its layout is shown.
    class NoItemsViewHolder(parentView: ViewGroup) :
        ItemViewHolder<EmptyItem>(parentView.inflate(R.layout.component_profile_image_list_item_no_items))
}
