/*
 * Injects its fields from the statistics component before the fragment's own creation runs, then
 * inflates the dashboard layout. Once the view exists, it asks the reports repository for the
 * active performer's statistics over the window ending now. The request runs on the io scheduler
 * and delivers on the main thread. A response with data passes through showReport, which fills the
 * overview card and hands both chart lists to showRows; a failure only reveals the error text. The
 * request is held in a CompositeDisposable that onDestroyView clears, so a result arriving after
 * the view is destroyed is not delivered.
 */
package com.brinorel.statistics.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brinorel.audio.ComponentHolder
import com.brinorel.n.k.reports.ReportsRepository
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.statistics.R
import com.brinorel.statistics.dashboard.model.ChartItem
import com.brinorel.statistics.filterconfig.StatisticsItemMapper
import com.brinorel.statistics.injection.StatisticsComponent
import com.brinorel.statistics.transactions.StatisticsTransactionsActivity
import com.brinorel.statistics.view.OverviewCard
import com.brinorel.statistics.view.show
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import org.openapitools.client.models.PerformerPerformanceStatisticsDTO
import org.threeten.bp.OffsetDateTime

/**
 * The statistics dashboard: the active performer's performance report for the current period (the last
 * [PERIOD_DAYS] days): its earnings on the overview card, with their trend against the period before, then its
 * earnings by kind and its working time by kind of show as chart rows; its button opens the transactions.
 */
class DashboardFragment : Fragment() {

    /**
     * All three fields are set by the inject call in onCreate, so they can be read from
     * onViewCreated on but not during construction.
     */
    @Inject
    lateinit var reportsRepository: ReportsRepository

    @Inject
    lateinit var statisticsItemMapper: StatisticsItemMapper

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take the request of
     * a view created again later.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so the fields are already set for anything that
        // runs during the superclass's creation.
        ComponentHolder.getComponent<StatisticsComponent>().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_statistics_dashboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnTransactions).setOnClickListener {
            startActivity(StatisticsTransactionsActivity.createIntent(requireContext()))
        }
        // One instant bounds both ends, so the window is exactly PERIOD_DAYS long: with now at
        // 12:00, it starts at 12:00 thirty days earlier.
        val now = OffsetDateTime.now()
        // A response with null data shows nothing and no error, and an error leaves any earlier
        // rows in place.
        disposables.add(
            reportsRepository.getPerformanceStatistics(sessionPersistenceHelper.getActivePerformerId(), now.minusDays(PERIOD_DAYS), now)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> response.data?.let(::showReport) }, { view.findViewById<TextView>(R.id.tvDashboardError).visibility = View.VISIBLE })
        )
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun showReport(report: PerformerPerformanceStatisticsDTO) {
        // The view can be gone by the time the result is handled; without it there is nothing to
        // fill, so the report is dropped.
        val view = view ?: return
        // A report without total earnings leaves the overview card as the layout set it.
        report.totalEarnings?.let { view.findViewById<OverviewCard>(R.id.ocEarnings).show(statisticsItemMapper.toOverviewCard(it)) }
        // Missing lists become empty ones, which showRows turns into an emptied row list.
        showRows(view.findViewById(R.id.llEarnings), statisticsItemMapper.mapItemsWithColors(ArrayList(report.earnings.orEmpty())))
        showRows(view.findViewById(R.id.llWorkingTime), statisticsItemMapper.mapWorkingItems(report.workingTime.orEmpty()))
    }

    private fun showRows(rows: LinearLayout, items: List<ChartItem>) {
        // Clearing first makes a repeated report replace the rows instead of adding to them.
        rows.removeAllViews()
        items.forEach { item ->
            val row = layoutInflater.inflate(R.layout.item_statistics_chart, rows, false)
            row.findViewById<View>(R.id.vChartColor).setBackgroundColor(ContextCompat.getColor(requireContext(), item.colorRes))
            row.findViewById<TextView>(R.id.tvChartLabel).setText(item.labelResId)
            row.findViewById<TextView>(R.id.tvChartValue).text = item.value
            row.findViewById<TextView>(R.id.tvChartPercent).text = getString(R.string.statistics_chart_percent, item.percent)
            rows.addView(row)
        }
    }

    private companion object {
        /**
         * Length of the report window in days; it is a Long because minusDays takes a long.
         */
        const val PERIOD_DAYS = 30L
    }
}
