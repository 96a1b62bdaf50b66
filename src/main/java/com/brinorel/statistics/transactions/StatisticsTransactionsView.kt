/*
 * The presenter drives the screen only through these calls: loading state, summary, the period and
 * range labels it blanks in turn, the filter icon and rows. It also opens two pickers, whose
 * listeners hand the chosen window back.
 */
package com.brinorel.statistics.transactions

import android.widget.FrameLayout
import com.brinorel.common.view.BaseView
import com.brinorel.ui.view.period.DateTimePeriod
import com.brinorel.ui.view.period.DateTimePeriodPickerDialog
import com.brinorel.ui.view.range.DateRange
import com.brinorel.ui.view.range.DateRangePickerDialog

/** What the transactions presenter asks of its screen. */
interface StatisticsTransactionsView : BaseView {

    fun showSummary(value: String)

    fun showRangePicker(currentRange: DateRange, onRangeSetListener: DateRangePickerDialog.OnRangeSetListener)

    fun showPeriodPicker(currentPeriod: DateTimePeriod, onPeriodSetListener: DateTimePeriodPickerDialog.OnPeriodSetListener)

    fun showLoading()

    fun hideLoading()

    fun showNetworkMessage(firstCheck: Boolean)

    fun getNetworkMessageLayout(): FrameLayout

    fun setPeriodValue(value: String)

    fun setRangeValue(value: String)

    fun setFilterActive(active: Boolean)

    /**
     * The presenter passes either transaction rows or the single empty row.
     */
    fun showTransactions(data: List<ListItem>)
}
