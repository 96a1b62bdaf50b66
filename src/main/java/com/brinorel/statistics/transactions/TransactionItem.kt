/*
 * Holds the display-ready fields of one transaction row, a ListItem subclass bound by
 * TransactionViewHolder.
 */
package com.brinorel.statistics.transactions

class TransactionItem(
        val id: Int,
        val timestamp: String,
        val message: CharSequence,
        val percentage: String,
        val label: String?,
        val amount: CharSequence,
        val imageUrl: String?,
        val categories: String?
) : ListItem()
