package com.brinorel.statistics.transactions.details.mapper

import com.brinorel.statistics.filterconfig.MoneyAmountMapper
import com.brinorel.statistics.transactions.details.model.ItemDetailsViewModel
import org.openapitools.client.models.ChildTransactionDTO

/**
 * Purpose:
 * Mapper for converting ChildTransactionDTO into ItemDetailsViewModel.
 *
 * Features:
 * - Creates a readable name with prefix "+".
 * - Formats extra amounts using MoneyAmountMapper.
 */
class ItemDetailMapper(private val moneyAmountMapper: MoneyAmountMapper) {
  /**
   * The name gets a "+ " prefix, a capitalized first letter and underscores turned to spaces, so
   * "extra_time" becomes "+ Extra time"; a null name or amount throws.
   */
  fun toItemDetail(childTransaction: ChildTransactionDTO) =
    ItemDetailsViewModel(
      "+ ${childTransaction.pretenceName!!.capitalize().replace("_", " ")}",
      moneyAmountMapper.formatDollars(childTransaction.amount!!)
    )
}
