/*
 * The screen's state is two fields: interval, the window loaded, and groups, the filter choice
 * read at the last load. create shows the starting window and loads. The period and range pickers
 * each replace the interval, show their own label while blanking the other, and reload. resume
 * reloads only when the stored filter choice differs from groups. Each load fetches the active
 * performer, sets the transactions use case's params from it and executes it, so the params always
 * carry that load's interval and groups. Results become a summary and rows; failures hide the
 * loader and show a mapped error.
 */
package com.brinorel.statistics.transactions

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.launch
import com.brinorel.data.model.PretenceGroup
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.statistics.filter.TransactionsFiltersActivity
import com.brinorel.image.ResourceProvider
import com.brinorel.performers.PerformerListUseCase
import com.brinorel.statistics.R
import com.brinorel.statistics.domain.GetTransactionsUseCase
import com.brinorel.statistics.domain.model.DateInterval
import com.brinorel.statistics.domain.params.TransactionsParams
import com.brinorel.statistics.filterconfig.MoneyAmountMapper
import com.brinorel.statistics.filterconfig.PercentFormatter
import com.brinorel.statistics.filterconfig.PeriodFormatter
import com.brinorel.statistics.filterconfig.RangeFormatter
import com.brinorel.statistics.filterconfig.SpannableMoneyFormatter
import com.brinorel.statistics.filterconfig.TimestampMapper
import com.brinorel.statistics.filterconfig.TransactionMessageMapper
import com.brinorel.statistics.transactions.details.TransactionDetailsActivity
import com.brinorel.ui.view.period.DateTimePeriod
import com.brinorel.ui.view.period.DateTimePeriodPickerDialog
import com.brinorel.ui.view.range.DateRange
import com.brinorel.ui.view.range.DateRangePickerDialog
import org.openapitools.client.models.TransactionWithChildrenDTO
import org.threeten.bp.OffsetDateTime

/**
 * The transactions screen: the active performer's transactions of the chosen period (the last 30 days until one
 * is picked) or range and of the pretence groups chosen in the filters (the filter icon highlighted while some
 * are left out), newest first, under their summary (how many, and what they earned with their extras); an empty
 * period shows the empty row, whose action picks another period; a row opens its details.
 */
class StatisticsTransactionsPresenter(
    private val getActivePerformerUseCase: PerformerListUseCase,
    private val getTransactionsUseCase: GetTransactionsUseCase,
    private val timestampMapper: TimestampMapper,
    private val transactionMessageMapper: TransactionMessageMapper,
    private val percentFormatter: PercentFormatter,
    private val coloredMoneyAmountMapper: SpannableMoneyFormatter,
    private val moneyAmountMapper: MoneyAmountMapper,
    private val periodFormatter: PeriodFormatter,
    private val rangeFormatter: RangeFormatter,
    private val resourceResolver: ResourceProvider,
    private val viewErrorMapper: ViewErrorMapper,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : StatisticsTransactionsContract.Presenter() {

    /**
     * The 30 days ending when the presenter is built. Nothing moves it forward later, so a refresh
     * keeps this end until a picker replaces the interval.
     */
    private var interval = OffsetDateTime.now().let { DateInterval(it.minusDays(30), it) }

    /** The pretence groups the list was last loaded for (null: all). */
    private var groups: Set<PretenceGroup>? = null

    override fun create() {
        // formatInterval labels only this starting window; picked values are labelled by
        // formatPeriod or formatRange.
        view?.setPeriodValue(periodFormatter.formatInterval(interval))
        loadTransactions()
    }

    /** Back from the filters: a changed choice of groups reloads the list. */
    override fun resume() {
        // Sets compare by content, so applying the same choice again does not reload, and null
        // against null (all groups) counts as unchanged too.
        if (TransactionsFiltersActivity.chosenGroups(sessionPersistenceHelper) != groups) loadTransactions()
    }

    /**
     * Reloads with the same interval but rereads the filter choice.
     */
    override fun onRefresh() = loadTransactions()

    override fun onPeriodClicked() {
        view?.showPeriodPicker(DateTimePeriod(interval.start, interval.end), object : DateTimePeriodPickerDialog.OnPeriodSetListener {
            override fun onPeriodSet(period: DateTimePeriod) {
                // A picked period replaces the whole interval; the range label is blanked so only
                // one of the two selectors shows a value.
                interval = DateInterval(period.startOffsetDateTime, period.endOffsetDateTime)
                view?.setPeriodValue(periodFormatter.formatPeriod(period))
                view?.setRangeValue("")
                loadTransactions()
            }
        })
    }

    override fun onRangeClicked() {
        view?.showRangePicker(DateRange(interval.start, interval.end), object : DateRangePickerDialog.OnRangeSetListener {
            override fun onRangeSet(range: DateRange) {
                // Same as a period pick, with the labels swapped: the range shows its value and
                // the period label is blanked.
                interval = DateInterval(range.startOffsetDateTime, range.endOffsetDateTime)
                view?.setRangeValue(rangeFormatter.formatRange(range))
                view?.setPeriodValue("")
                loadTransactions()
            }
        })
    }

    /**
     * The empty row's action reuses the period picker, so an empty result is left by choosing
     * another window.
     */
    override fun onEmptyAction() = onPeriodClicked()

    override fun onFilterClicked() {
        // Does nothing while no view is attached; the choice made in the filters is picked up by
        // resume.
        view?.viewContext()?.let { it.startActivity(TransactionsFiltersActivity.createIntent(it)) }
    }

    /**
     * A back press does nothing in the presenter.
     */
    override fun onBackPressed() = Unit

    override fun onPeriodSelected(item: TransactionItem) {
        // Only the row's id is passed to the details screen.
        view?.viewContext()?.let { it.startActivity(TransactionDetailsActivity.createIntent(it, item.id)) }
    }

    private fun loadTransactions() {
        view?.showLoading()
        // Read again on every load, so a refresh or a new period also uses the current filter
        // choice, and resume compares against what this load used.
        groups = TransactionsFiltersActivity.chosenGroups(sessionPersistenceHelper)
        // The icon is active only when some groups are left out, since null stands for all.
        view?.setFilterActive(groups != null)
        // The performer's id is forced with !!, so a performer without an id throws inside this
        // callback and the transactions are never requested.
        addDisposable(getActivePerformerUseCase.launch { performer ->
            getTransactionsUseCase.updateParams(TransactionsParams(performer.id!!, interval, groups))
            // On error the loader is hidden here, because showTransactions, which hides it on
            // success, is not reached.
            addDisposable(getTransactionsUseCase.execute(onSuccess = ::showTransactions, onError = { error ->
                view?.hideLoading()
                view?.showError(viewErrorMapper.map(error))
            }))
        })
    }

    private fun showTransactions(transactions: List<TransactionWithChildrenDTO>) {
        view?.hideLoading()
        // Null amounts count as 0, and the sum is taken in Double before narrowing back to Float;
        // for example 12.5, null and 7.5 give 20.0.
        val earned = transactions.sumOf { (it.calculatedAmountWithChildren ?: 0f).toDouble() }.toFloat()
        // The count is the list's size, so an empty period shows a count of 0 above the empty row.
        view?.showSummary(resourceResolver.getFormattedString(R.string.statistics_transactions_summary, transactions.size,
            moneyAmountMapper.formatDollars(earned)))
        // An empty result becomes the single EmptyItem, so the empty row with its action shows
        // instead of a blank list.
        view?.showTransactions(if (transactions.isEmpty()) listOf(TransactionAdapter.EmptyItem) else transactions.map(::toItem))
    }

    /**
     * A missing id or createdAt throws from !! while mapping. A null percentage becomes an empty
     * string, and a null amount is shown as 0.
     */
    private fun toItem(transaction: TransactionWithChildrenDTO) = TransactionItem(
        id = transaction.id!!,
        timestamp = timestampMapper.format(transaction.createdAt!!),
        message = transactionMessageMapper.toMessage(transaction),
        percentage = transaction.percentage?.let(percentFormatter::formatPercent).orEmpty(),
        label = transaction.memberNick,
        amount = coloredMoneyAmountMapper.formatColoredAmount(transaction.calculatedAmountWithChildren ?: 0f),
        imageUrl = null,
        categories = null
    )

}
