package com.brinorel.statistics.transactions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The transaction rows; a tap on one is reported as [Action.PeriodSelected] to the screen, which
 * hands it to its presenter.
 */
class TransactionAdapter(private val onAction: (Action) -> Unit) : RecyclerView.Adapter<TransactionViewHolder>() {

    sealed class Action {
        object Empty : Action()
        class PeriodSelected(val item: TransactionItem) : Action()
    }

    private var items: List<TransactionItem> = emptyList()

    fun setItems(data: List<ListItem>) {
        items = data.filterIsInstance<TransactionItem>()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TransactionViewHolder(parent) { onAction(Action.PeriodSelected(it)) }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
