package com.brinorel.statistics.transactions.details.mapper

import com.brinorel.statistics.filterconfig.SpannableMoneyFormatter
import com.brinorel.statistics.filterconfig.TimestampMapper
import com.brinorel.statistics.filterconfig.TransactionMessageMapper
import com.brinorel.statistics.transactions.details.model.MainInfoViewModel
import org.openapitools.client.models.TransactionWithChildrenDTO

/**
 * Purpose:
 * Mapper for translating a TransactionWithChildrenDTO into MainInfoViewModel.
 *
 * Features:
 * - Extracts originator ID, transaction time, description, and formatted amount.
 * - Uses TimestampMapper to format timestamps.
 * - Uses TransactionMessageMapper to build description messages.
 * - Uses SpannableMoneyFormatter to produce colored monetary amounts.
 *
 * Dependencies:
 * - SpannableMoneyFormatter: Formats amounts as colored SpannableString.
 * - TimestampMapper: Converts timestamps into strings.
 * - TransactionMessageMapper: Produces transaction descriptions.
 */
class MainInfoMapper(private val coloredMoneyAmountMapper: SpannableMoneyFormatter,
   private val timestampMapper: TimestampMapper, private val transactionMessageMapper: TransactionMessageMapper) {
  /**
   * A missing originator id becomes an empty string, while a null creation time or combined amount
   * throws.
   */
  fun toMainInfo(transaction: TransactionWithChildrenDTO) = MainInfoViewModel(
    transaction.linkOriginatorId ?: "",
    timestampMapper.format(transaction.createdAt!!),
    transactionMessageMapper.toMessage(transaction),
    coloredMoneyAmountMapper.formatColoredAmount(transaction.calculatedAmountWithChildren!!)
  )
}
