package com.brinorel.statistics.transactions

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.statistics.R

/**
 * The transaction rows; a tap on one is reported as [Action.PeriodSelected] to the screen, which
 * hands it to its presenter. A period without transactions shows the empty row ([EmptyItem]), whose
 * tap is reported as [Action.Empty].
 */
class TransactionAdapter(private val onAction: (Action) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    sealed class Action {
        object Empty : Action()
        class PeriodSelected(val item: TransactionItem) : Action()
    }

    /** The row of a period without transactions. */
    object EmptyItem : ListItem()

    private class EmptyHolder(view: TextView) : RecyclerView.ViewHolder(view)

    private var items: List<ListItem> = emptyList()

    fun setItems(data: List<ListItem>) {
        items = data.filter { it is TransactionItem || it == EmptyItem }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = if (items[position] == EmptyItem) EMPTY else TRANSACTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == EMPTY) {
            EmptyHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(48, 48, 48, 48)
                setText(R.string.statistics_transactions_empty)
                setOnClickListener { onAction(Action.Empty) }
            })
        } else {
            TransactionViewHolder(parent) { onAction(Action.PeriodSelected(it)) }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? TransactionViewHolder)?.bind(items[position] as TransactionItem)
    }

    override fun getItemCount(): Int = items.size

    private companion object {
        const val TRANSACTION = 0
        const val EMPTY = 1
    }
}
