/*
 * Shows the transaction detail rows as three kinds of list entry: a main info block, section
 * headers and name/value items. getItemViewType maps each model class to a number, and
 * onCreateViewHolder turns that number into the matching holder. onBindViewHolder then casts the
 * model back by holder class, so all three mappings must stay in step. List diffing is delegated
 * to the shared DiffCallback passed to ListAdapter.
 */
package com.brinorel.statistics.transactions.details

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.common.base.BaseViewHolder
import com.brinorel.common.base.DiffCallback
import com.brinorel.audio.AppLogger
import com.brinorel.statistics.R
import com.brinorel.statistics.transactions.details.model.DetailItemViewModel
import com.brinorel.statistics.transactions.details.model.HeaderDetailsViewModel
import com.brinorel.statistics.transactions.details.model.ItemDetailsViewModel
import com.brinorel.statistics.transactions.details.model.MainInfoViewModel
import com.brinorel.ui.helpers.AvatarLoader
import kotlinx.android.synthetic.main.transaction_details_header_list_item.view.*
import kotlinx.android.synthetic.main.transaction_details_list_item.view.*
import kotlinx.android.synthetic.main.transaction_details_main_info_item.view.*

class TransactionDetailsAdapter : ListAdapter<DetailItemViewModel, RecyclerView.ViewHolder>(DiffCallback<DetailItemViewModel>()) {

    // Types 0, 1 and 2 must match the branches of onCreateViewHolder. A model of any other class
    // is logged and given the base adapter's type.
    override fun getItemViewType(position: Int): Int = when {
        getItem(position) is MainInfoViewModel -> 0
        getItem(position) is HeaderDetailsViewModel -> 1
        getItem(position) is ItemDetailsViewModel -> 2
        else -> super.getItemViewType(position).also {
            AppLogger.e(RuntimeException("TransactionDetailsAdapter.getItemViewType wrong type!"))
        }
    }

    // An unknown number here fails hard with IllegalStateException rather than being logged.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when(viewType) {
        0 -> MainInfoViewHolder(parent)
        1 -> HeaderDetailsViewHolder(parent)
        2 -> ItemDetailsViewHolder(parent)
        else -> throw IllegalStateException("TransactionDetailsAdapter.Such ViewType is not implemented!")
    }

    // The holder class decides which model cast is applied. The cast holds only while the item at
    // this position is the class that produced the holder's type.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MainInfoViewHolder -> holder.bind(getItem(position) as MainInfoViewModel)
            is HeaderDetailsViewHolder -> holder.bind(getItem(position) as HeaderDetailsViewModel)
            is ItemDetailsViewHolder -> holder.bind(getItem(position) as ItemDetailsViewModel)
            else -> AppLogger.e(RuntimeException("TransactionDetailsAdapter.Wrong ViewHolder type!"))
        }
    }

    inner class HeaderDetailsViewHolder(parentView: ViewGroup)
        : BaseViewHolder(parentView, R.layout.transaction_details_header_list_item) {

        /**
         * Header row: the model's itemName becomes the title and itemValue the section
         * description, and bind returns the row view.
         */
        fun bind(viewModel: HeaderDetailsViewModel): View = with(itemView) {
            tvHeaderName.text = viewModel.itemName
            tvSectionDescription.text = viewModel.itemValue

            this
        }

    }

    inner class ItemDetailsViewHolder(parentView: ViewGroup)
        : BaseViewHolder(parentView, R.layout.transaction_details_list_item) {

        /**
         * Item row: the name and the value go into two text views, and the row view is returned.
         */
        fun bind(viewModel: ItemDetailsViewModel): View = with(itemView) {
            tvItem.text = viewModel.itemName
            tvItemValue.text = viewModel.itemValue

            this
        }

    }

    inner class MainInfoViewHolder(parentView: ViewGroup)
        : BaseViewHolder(parentView, R.layout.transaction_details_main_info_item) {

        /**
         * The avatar is always generated from originatorId rather than loaded from a URL.
         */
        fun bind(viewModel: MainInfoViewModel): View = with(itemView) {
            ivUserAvatar.setImageDrawable(
                    AvatarLoader.createAvatarDrawable(context, viewModel.originatorId, 16f, R.color.text_color_grey, R.color.okinawa_black)
            )
            tvTransactionTotalAmount.text = viewModel.calculatedAmountWithChildren
            tvTransactionTime.text = viewModel.transactionTime
            tvTransactionDescription.text = viewModel.transactionDescription

            this
        }

    }

}
