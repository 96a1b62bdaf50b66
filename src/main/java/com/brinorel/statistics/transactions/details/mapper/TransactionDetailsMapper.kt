package com.brinorel.statistics.transactions.details.mapper

import com.brinorel.statistics.StatisticsStringIds
import com.brinorel.statistics.filterconfig.CreditsFormatter
import com.brinorel.statistics.filterconfig.MoneyAmountMapper
import com.brinorel.statistics.filterconfig.PercentFormatter
import com.brinorel.statistics.transactions.details.model.DetailItemViewModel
import com.brinorel.statistics.transactions.details.model.HeaderDetailsViewModel
import com.brinorel.statistics.transactions.details.model.ItemDetailsViewModel
import com.brinorel.statistics.transactions.details.model.TransactionType
import org.openapitools.client.models.TransactionWithChildrenDTO

/**
 * Purpose:
 * Main mapper that transforms a TransactionWithChildrenDTO into a list of DetailItemViewModel.
 * It organizes and formats all transaction details into a UI-friendly model list.
 *
 * Features:
 * - Adds main info section from MainInfoMapper.
 * - Adds share percentage, unit price, and optional duration.
 * - Includes subtotal and extras/children mapping when present.
 * - Conditionally shows duration for the types listed in PRIVATE_TYPE_NAMES.
 *
 * Dependencies:
 * - ResourceProvider: For localized strings.
 * - CreditsFormatter: For credits formatting.
 * - PercentFormatter: For percentages.
 * - MoneyAmountMapper: For monetary values.
 * - ItemDetailMapper: Maps child transactions.
 * - MainInfoMapper: Maps main transaction info.
 * - TransactionSummaryMapper: Builds extras summary.
 * - DurationValueMapper: Formats duration when applicable.
 */
class TransactionDetailsMapper(private val resourceResolver: com.brinorel.image.ResourceProvider,
   private val creditsMapper: CreditsFormatter,
   private val percentageMapper: PercentFormatter, private val moneyAmountMapper: MoneyAmountMapper,
   private val itemDetailMapper: ItemDetailMapper, private val mainInfoMapper: MainInfoMapper,
   private val extrasHeaderValueMapper: TransactionSummaryMapper,
   private val durationValueMapper: DurationValueMapper) {
  /**
   * List order is fixed: main info, details header, share, charge, optional duration, then the
   * subtotal, extras header and one line per child when children exist.
   */
  fun toDetailItems(transaction: TransactionWithChildrenDTO): ArrayList<DetailItemViewModel> {
    val detailList = arrayListOf<DetailItemViewModel>()
    detailList.add(mainInfoMapper.toMainInfo(transaction))
    detailList.add(
      HeaderDetailsViewModel(
        resourceResolver.getString(
          StatisticsStringIds.transaction_details_sub_title
        )
      )
    )
    // Percentage and unit price are required; a null in either throws before the list is returned.
    detailList.add(
      ItemDetailsViewModel(
        resourceResolver.getString(StatisticsStringIds.transaction_share),
        percentageMapper.formatPercent(transaction.percentage!!)
      )
    )
    detailList.add(
      ItemDetailsViewModel(
        resourceResolver.getString(StatisticsStringIds.transaction_charge),
        creditsMapper.formatCredits(transaction.unitPrice!!, transaction.creditType)
      )
    )
    // Duration is shown only for a positive unit count on a type whose label appears in
    // PRIVATE_TYPE_NAMES; the name is compared by exact, case-sensitive label.
    if (transaction.unitCount != null && transaction.unitCount!! > 0 && PRIVATE_TYPE_NAMES.contains(transaction.pretenceName))
      detailList.add(
        ItemDetailsViewModel(
          resourceResolver.getString(StatisticsStringIds.transaction_duration),
          durationValueMapper.format(transaction.unitCount!!)
        )
      )

    // The extras block is skipped for both null and empty children, so buildSummary never sees a
    // zero count from here.
    if (transaction.children != null && transaction.children!!.isNotEmpty()) {
      detailList.add(
        ItemDetailsViewModel(
          resourceResolver.getString(StatisticsStringIds.transaction_subtotal),
          moneyAmountMapper.formatDollars(transaction.amount!!)
        )
      )
      detailList.add(
        HeaderDetailsViewModel(
          resourceResolver.getString(StatisticsStringIds.transaction_extras_sub_title),
          extrasHeaderValueMapper.buildSummary(transaction)
        )
      )
      // Children keep the order they have in the transaction.
      detailList.addAll(transaction.children!!.map { itemDetailMapper.toItemDetail(it) })
    }
    return detailList
  }

  companion object {
    /**
     * Holds labels rather than enum values because pretenceName arrives as a plain string.
     */
    private val PRIVATE_TYPE_NAMES = listOf(
      TransactionType.PRIVATE.label, TransactionType.PRIVATE_WITH_TWO_WAY_AUDIO.label,
      TransactionType.PRIVATE_LEVEL_DEPENDENT.label, TransactionType.CHARGEBACK_MY_STORY.label,
      TransactionType.CAM_2_CAM.label, TransactionType.VIDEO_VOICE_CALL.label
    )
  }
}
