package com.brinorel.statistics.transactions.details.mapper

import com.brinorel.image.ResourceProvider
import com.brinorel.statistics.StatisticsStringIds
import com.brinorel.statistics.filterconfig.MoneyAmountMapper
import org.openapitools.client.models.TransactionWithChildrenDTO

/**
 * Purpose:
 * Mapper for formatting the extras summary in transactions.
 *
 * Features:
 * - Computes the difference between calculated amount with children and base amount.
 * - Produces a localized string with number of items and the formatted difference.
 *
 * Dependencies:
 * - ResourceProvider: To localize item and items.
 * - MoneyAmountMapper: Formats the amount.
 */
class TransactionSummaryMapper(private val resourceResolver: ResourceProvider,
   private val moneyAmountMapper: MoneyAmountMapper) {
  fun buildSummary(transaction: TransactionWithChildrenDTO): String {
    // The extras total is the combined amount minus the parent's own amount, for example 12.50 -
    // 10.00 gives 2.50; both fields must be non-null or this throws.
    val subTotal = transaction.calculatedAmountWithChildren!! - transaction.amount!!

    // Singular label only for exactly one child; zero or several use the plural label.
    val item = if (transaction.children!!.size == 1)
      resourceResolver.getString(StatisticsStringIds.transactions_summary_item)
    else
      resourceResolver.getString(StatisticsStringIds.transactions_summary_items)

    return "${transaction.children!!.size} $item • ${moneyAmountMapper.formatDollars(subTotal)}"
  }
}
