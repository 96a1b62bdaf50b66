/*
 * Shows a paged performer list in a RecyclerView, with two row kinds chosen by each item's
 * subclass and an optional trailing loader row. Callers feed data through appendItems or
 * replaceItems, and every row interaction leaves the adapter as a PerformerSelectorAction passed
 * to the constructor callback. Binding the loader row is what requests the next page, so scrolling
 * to the end drives paging. Change rows show a performer's status with colour and enabled state,
 * while Select rows act as a single-choice radio group whose chosen item the adapter holds itself.
 */
package com.brinorel.feature.performer

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.ViewIds
import com.brinorel.m.di.GlideApp
import com.brinorel.image.DrawableErrorListener
import com.brinorel.audio.ViewInflater
import com.brinorel.audio.AppLogger
import com.brinorel.feature.performer.model.PerformerItemModel
import com.brinorel.modelcenter.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.LinkedList
import kotlinx.android.extensions.LayoutContainer

class PerformerListAdapter(private val callback: (PerformerSelectorAction) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every SelectViewHolder: each row's radio button is checked by comparing ids with
     * this item, and the first Select row bound while it is null becomes the selection.
     */
    private var selectedPerformer: PerformerItemModel? = null
    /**
     * Holds only real performers; the loader row is never stored here but added on top by
     * getItemCount.
     */
    private val items = LinkedList<PerformerItemModel>()
    /**
     * Starts true, so before any data arrives the adapter reports exactly one row, the loader.
     */
    private var showLoader = true

    /**
     * Adds a page after the existing items; passing showLoader false drops the trailing loader
     * row, so no further LoadMoreAction is fired. Neither this nor replaceItems touches
     * selectedPerformer.
     */
    fun appendItems(itemList: List<PerformerItemModel>, showLoader: Boolean) {
        this.items.addAll(itemList)
        this.showLoader = showLoader
        notifyDataSetChanged()
    }

    /**
     * Discards all current items before adding the new list; the whole list is redrawn in both
     * methods.
     */
    fun replaceItems(itemList: List<PerformerItemModel>, showLoader: Boolean) {
        this.items.clear()
        this.items.addAll(itemList)
        this.showLoader = showLoader
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example: three items with showLoader true give a count of 4, the fourth position being
        // the loader.
        return items.size + if (showLoader) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        val itemType: Int

        // Positions at or past items.size can only be the loader row, since getItemCount adds at
        // most one extra position; with three items, position 3 yields type 2.
        if (position >= items.size) {
            itemType = 2
        } else if (items[position] is PerformerItemModel.Change) {
            itemType = 0
        } else if (items[position] is PerformerItemModel.Select) {
            itemType = 1
        } else {
            // Any other subclass falls back to the base adapter's view type and is reported
            // through AppLogger.
            itemType = super.getItemViewType(position)
            AppLogger.report(RuntimeException("getItemViewType wrong type!"))
        }

        return itemType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The casts rely on getItemViewType having matched the holder to the item's subclass at
        // this position.
        if (viewHolder is ChangeViewHolder) {
            viewHolder.bind(items[position] as PerformerItemModel.Change)
        } else if (viewHolder is SelectViewHolder) {
            viewHolder.bind(items[position] as PerformerItemModel.Select)
        } else if (viewHolder is LoaderViewHolder) {
            // Binding the loader row is the paging trigger; the presenter ignores this action
            // while a load is in flight.
            callback(PerformerSelectorAction.LoadMoreAction)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type numbers 0, 1 and 2 must stay in step with getItemViewType; any type other than 0 or
        // 1 yields a loader row. Each holder callback wraps its row item in the matching action.
        return when (viewType) {
            0 -> ChangeViewHolder(parent) {
                callback(PerformerSelectorAction.ChangePerformerAction(it))
            }
            1 -> SelectViewHolder(parent) {
                callback(PerformerSelectorAction.SelectPerformerAction(it))
            }
            else -> LoaderViewHolder(parent)
        }
    }

    /**
     * Row for a performer that can be switched to; bind redraws picture, name and status on every
     * recycle, so each status branch sets the text colour, indicator and enabled state together.
     */
    inner class ChangeViewHolder(
        private val parentView: ViewGroup,
        private val callback: (PerformerItemModel.Change) -> Unit
    ) : RecyclerView.ViewHolder(
        ViewInflater.inflate(
            parentView,
            R.layout.component_performer_change_list_item
        )
    ), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(performer: PerformerItemModel.Change) {
            // Without an image URL the placeholder is set directly, replacing any picture left
            // from a recycled row.
            if (performer.imageUrl != null) {
                GlideApp.with(itemView.context)
                    .load(performer.imageUrl)
                    .listener(DrawableErrorListener())
                    .placeholder(R.drawable.profile_placeholder)
                    .into(itemView.findViewById(ViewIds.ivPerformerPicture))
                    ?: itemView.findViewById<CircleImageView>(ViewIds.ivPerformerPicture)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.profile_placeholder
                            )
                        )
            } else {
                itemView.findViewById<CircleImageView>(ViewIds.ivPerformerPicture)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.profile_placeholder
                        )
                    )
            }

            val tvPerformerName = itemView.findViewById<TextView>(ViewIds.tvPerformerName)
            tvPerformerName.text = performer.name

            val tvStatus = itemView.findViewById<TextView>(ViewIds.tvStatus)
            // status.text is a string resource id; the resolved string is capitalized for display.
            tvStatus.text = itemView.context.getString(performer.status.text).capitalize()

            when (performer.status) {
                PerformerItemModel.Change.Status.ACTIVE -> {
                    tvStatus.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.status_green
                        )
                    )
                    val ivStatusIndicator =
                        itemView.findViewById<View>(ViewIds.ivStatusIndicator)
                    ivStatusIndicator.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.status_indicator_green
                    )
                    // Each branch sets isEnabled on the row itself, so each row's status decides
                    // whether that row is enabled.
                    itemView.isEnabled = true
                }
                PerformerItemModel.Change.Status.INACTIVE, PerformerItemModel.Change.Status.PENDING, PerformerItemModel.Change.Status.NEW -> {
                    tvStatus.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.status_orange
                        )
                    )
                    val ivStatusIndicator =
                        itemView.findViewById<View>(ViewIds.ivStatusIndicator)
                    ivStatusIndicator.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.status_indicator_orange
                    )
                    itemView.isEnabled = true
                }
                else -> {
                    tvStatus.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.colorAccent
                        )
                    )
                    val ivStatusIndicator =
                        itemView.findViewById<View>(ViewIds.ivStatusIndicator)
                    ivStatusIndicator.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.status_indicator_red
                    )
                    // Statuses not listed above get the accent colour and red indicator and
                    // disable the row.
                    itemView.isEnabled = false
                }
            }

            // The listener is replaced on each bind so it delivers the performer currently shown;
            // a row disabled above does not fire it.
            itemView.setOnClickListener { callback(performer) }
        }
    }

    /**
     * Row of a single-choice list; its checked state comes from the adapter-wide selectedPerformer
     * rather than from the item.
     */
    inner class SelectViewHolder(
        parentView: ViewGroup,
        private val callback: (PerformerItemModel.Select) -> Unit
    ) : RecyclerView.ViewHolder(
        ViewInflater.inflate(
            parentView,
            R.layout.component_performer_select_list_item
        )
    ), LayoutContainer {

        override val containerView: View
            get() = itemView

        fun bind(performer: PerformerItemModel.Select) {
            if (performer.imageUrl != null) {
                GlideApp.with(itemView.context)
                    .load(performer.imageUrl)
                    .placeholder(R.drawable.profile_placeholder)
                    .listener(DrawableErrorListener())
                    .into(itemView.findViewById(ViewIds.ivSelectPerformerPicture))
                    ?: (itemView.findViewById(ViewIds.ivSelectPerformerPicture) as CircleImageView)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                itemView.context,
                                R.drawable.profile_placeholder
                            )
                        )
            } else {
                (itemView.findViewById(ViewIds.ivSelectPerformerPicture) as CircleImageView)
                    .setImageDrawable(
                        ContextCompat.getDrawable(
                            itemView.context,
                            R.drawable.profile_placeholder
                        )
                    )
            }

            val tvPerformerName = itemView.findViewById<TextView>(ViewIds.tvSelectPerformerName)
            tvPerformerName.text = performer.name

            val rbPerformerSelector = itemView.findViewById<RadioButton>(ViewIds.rbPerformerSelector)
            // Example: with performer 7 selected, binding performer 9 unchecks its radio button
            // and binding 7 checks it.
            if (selectedPerformer != null) {
                rbPerformerSelector.isChecked = performer.id == selectedPerformer!!.id
            } else {
                // With no selection yet, the first row bound is checked and reported through the
                // callback, so a default choice exists without a tap.
                rbPerformerSelector.isChecked = true
                selectedPerformer = performer
                callback(performer)
            }

            // Notifying the whole list is what unchecks the previously chosen row, since each row
            // reads selectedPerformer only when bound.
            itemView.setOnClickListener {
                selectedPerformer = performer
                notifyDataSetChanged()
                callback(performer)
            }
        }
    }

    /**
     * Row at the end of the list that holds no data; binding it requests the next page.
     */
    class LoaderViewHolder(rootView: ViewGroup) :
        RecyclerView.ViewHolder(ViewInflater.inflate(rootView, R.layout.item_generic_loader))

    /**
     * Actions sent to the adapter's owner: LoadMoreAction from the loader row,
     * SelectPerformerAction from a Select tap or the automatic first selection, and
     * ChangePerformerAction from a Change tap.
     */
    sealed class PerformerSelectorAction {
        object LoadMoreAction: PerformerSelectorAction()
        class SelectPerformerAction(val itemModel: PerformerItemModel.Select): PerformerSelectorAction()
        class ChangePerformerAction(val itemModel: PerformerItemModel.Change): PerformerSelectorAction()
    }
}
