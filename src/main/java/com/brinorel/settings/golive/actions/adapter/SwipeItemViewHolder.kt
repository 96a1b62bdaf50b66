/*
 * Binds a Detailed action row and turns a far enough swipe into a callback carrying the action id.
 * One SwipeListener is attached in init and kept for the holder's life. Each bind resets its flag
 * and replaces its callback, so a recycled holder reports the id of the action it currently shows.
 * While dragging, onUpdate checks whether the offset has reached half the bottom wrapper's width,
 * and onHandRelease fires the callback only then.
 */
package com.brinorel.settings.golive.actions.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.settings.SettingsIds
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.SettingsStrings
import com.brinorel.settings.golive.actions.mapping.Action
import com.brinorel.ui.helpers.formatWithIconForText
import kotlin.math.abs

class SwipeItemViewHolder(
    parentView: ViewGroup,
) : BaseViewHolder(parentView, SettingsLayouts.component_action_requests_item) {

    /**
     * One listener per holder, reused across every bind of recycled rows.
     */
    private val swipeListener = SwipeListener()

    /**
     * Added in init rather than in bind so rebinding does not register another listener on the
     * same SwipeLayout.
     */
    init {
        itemView.findViewById<SwipeLayout>(SettingsIds.swipeLayout)
            .addSwipeListener(swipeListener)
    }

    fun bind(
        viewModel: Action.Detailed,
        onItemClicked: (actionId: Int) -> Unit,
        onItemSwiped: (actionId: Int) -> Unit,
    ) {
        itemView.findViewById<ConstraintLayout>(SettingsIds.clRoot).setOnClickListener {
            onItemClicked(viewModel.id)
        }
        itemView.findViewById<TextView>(SettingsIds.tvActionName).text = viewModel.text

        val price = viewModel.price
        // A price is shown only for an active action with a non-null price, so an active action
        // with no price also shows the inactive label.
        if (viewModel.isActive && price != null) {
            itemView.findViewById<TextView>(SettingsIds.tvActionPrice).apply {
                text = price.formatWithIconForText(
                    viewModel.creditType,
                    itemView.findViewById(SettingsIds.tvActionPrice)
                )
            }
        } else {
            itemView.findViewById<TextView>(SettingsIds.tvActionPrice).text =
                itemView.resources.getString(SettingsStrings.action_requests_settings_inactive_item_title)
        }

        itemView.findViewById<SwipeLayout>(SettingsIds.swipeLayout).apply {
            // Inactive actions cannot be swiped, so onItemSwiped can only fire for active ones.
            isSwipeEnabled = viewModel.isActive
            showMode = SwipeLayout.ShowMode.LayDown
        }

        // Clears a flag left by the previous item's drag so it cannot fire for the newly bound
        // action.
        swipeListener.fullySwiped = false
        swipeListener.onSwipeCallback = { onItemSwiped(viewModel.id) }
    }

    private inner class SwipeListener : SimpleSwipeListener() {

        // Set once the item is dragged past half the width of the bottom wrapper
        var fullySwiped: Boolean = false
        var onSwipeCallback: () -> Unit = {}

        /**
         * Clears the swipe state when a new drag starts; the callback fires only on release.
         */
        override fun onStartOpen(layout: SwipeLayout) {
            fullySwiped = false
        }

        override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
            // Runs on every drag update, so dragging back under the threshold clears the flag
            // again. With a 300 px wrapper the threshold is 150, so an offset of -160 sets it and
            // -149 does not.
            fullySwiped = abs(leftOffset) >= itemView.findViewById<FrameLayout>(SettingsIds.bottom_wrapper).width / 2
        }

        /**
         * The flag is not cleared here and stays set until the next onStartOpen or bind.
         */
        override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
            if (fullySwiped) {
                onSwipeCallback()
            }
        }
    }
}
