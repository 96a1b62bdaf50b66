/*
 * Runs the transactions statistics screen as a passive view: every user input (taps on the period
 * and range labels, pull-to-refresh, the filter menu item, list item actions, back and up) is
 * forwarded to the presenter, and the presenter drives the UI back through the view methods. Those
 * methods set label texts, toggle the refresh spinner, open picker dialogs and replace the
 * adapter's items. The only state kept here is filterHighlighted, which the presenter sets and the
 * options menu reads each time it is rebuilt.
 */
package com.brinorel.statistics.transactions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.brinorel.common.base.BaseActivity2
import com.brinorel.audio.ComponentHolder
import com.brinorel.statistics.R
import com.brinorel.statistics.injection.StatisticsComponent
import com.brinorel.ui.view.period.DateTimePeriod
import com.brinorel.ui.view.period.DateTimePeriodPickerDialog
import com.brinorel.ui.view.range.DateRange
import com.brinorel.ui.view.range.DateRangePickerDialog

class StatisticsTransactionsActivity : BaseActivity2<StatisticsTransactionsContract.Presenter>(),
        StatisticsTransactionsView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, StatisticsTransactionsActivity::class.java)
        }
    }

    /**
     * Read only in onCreateOptionsMenu, so a change takes effect only after the menu is
     * invalidated, as setFilterActive does.
     */
    private var filterHighlighted = false

    /**
     * Built with a reference to handleListAction, so list interactions reach the presenter;
     * getPresenter is called only when an action arrives, not at construction.
     */
    private val adapter = TransactionAdapter(this::handleListAction)

    private fun handleListAction(action: TransactionAdapter.Action) {
        when (action) {
            is TransactionAdapter.Action.Empty -> {
                getPresenter().onEmptyAction()
            }
            is TransactionAdapter.Action.PeriodSelected -> {
                getPresenter().onPeriodSelected(action.item)
            }
        }
    }

    override fun showSummary(value: String) {
        findViewById<TextView>(R.id.tvSummary).text = value
    }

    /**
     * The presenter's listener goes straight to the dialog, so the chosen range returns to the
     * presenter without passing through this activity.
     */
    override fun showRangePicker(currentRange: DateRange,
                                 onRangeSetListener: DateRangePickerDialog.OnRangeSetListener) {
        val dialog = DateRangePickerDialog(this,
                onRangeSetListener = onRangeSetListener,
                currentRange = currentRange)
        dialog.show()
    }

    override fun showLoading() {
        findViewById<SwipeRefreshLayout>(R.id.rlRefresh).isRefreshing = true
    }

    /**
     * Hands firstCheck and the message container to the inherited updateNetworkMessage helper.
     */
    override fun showNetworkMessage(firstCheck: Boolean) {
        updateNetworkMessage(firstCheck, findViewById(R.id.flNetworkMessage))
    }

    override fun injectDependencies() {
        val componentHolder: ComponentHolder = ComponentHolder
        // The cast throws ClassCastException if the holder returns a component that is not a
        // StatisticsComponent.
        val component: StatisticsComponent = componentHolder.getComponent() as StatisticsComponent
        component.inject(this)
    }

    override fun getNetworkMessageLayout(): FrameLayout {
        return findViewById(R.id.flNetworkMessage)
    }

    override fun setPeriodValue(value: String) {
        findViewById<TextView>(R.id.tvPeriodValue).text = value
    }

    override fun setRangeValue(value: String) {
        findViewById<TextView>(R.id.tvRangeValue).text = value
    }

    override fun setFilterActive(active: Boolean) {
        filterHighlighted = active
        // Forces onCreateOptionsMenu to run again so the filter icon matches the new flag.
        invalidateOptionsMenu()
    }

    override fun hideLoading() {
        findViewById<SwipeRefreshLayout>(R.id.rlRefresh).isRefreshing = false
    }

    override fun onBackPressed() {
        // The presenter is notified before the default back handling runs.
        getPresenter().onBackPressed()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics_transactions)

        // Must run before supportActionBar is read below, otherwise it would be null.
        setSupportActionBar(findViewById(R.id.tbHeader))

        // Up and home are shown on the action bar only when one was set from tbHeader.
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayShowHomeEnabled(true)
        }

        findViewById<RecyclerView>(R.id.rvTransactions).let { rvTransactions ->
            rvTransactions.adapter = adapter
            // Without a layout manager the RecyclerView lays out and shows no items.
            rvTransactions.layoutManager = LinearLayoutManager(this)
        }

        findViewById<TextView>(R.id.tvPeriodValue).setOnClickListener {
            getPresenter().onPeriodClicked()
        }

        findViewById<TextView>(R.id.tvRangeValue).setOnClickListener {
            getPresenter().onRangeClicked()
        }

        // The spinner starts on its own on a swipe; the presenter is expected to call hideLoading
        // when done.
        findViewById<SwipeRefreshLayout>(R.id.rlRefresh).setOnRefreshListener {
            getPresenter().onRefresh()
        }
    }

    override fun showTransactions(data: List<ListItem>) {
        // Replaces the whole list with the given items.
        adapter.setItems(data)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up goes through onBackPressed so the presenter gets the same notification as for the
        // back key; returning true marks the event handled.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.let { menu ->
            menuInflater.inflate(R.menu.filters_view, menu)
            // The icon is chosen from filterHighlighted on every rebuild, e.g. true gives the red
            // filter icon.
            menu.findItem(R.id.action_filter).run {
                setIcon(if (filterHighlighted) R.drawable.ic_filter_red else R.drawable.ic_filter_black)
                setOnMenuItemClickListener {
                    getPresenter().onFilterClicked()
                    true
                }
            }
        }
        // Returning true lets the menu be displayed even when menu is null and nothing was
        // inflated.
        return true
    }

    override fun showPeriodPicker(currentPeriod: DateTimePeriod,
                                  onPeriodSetListener: DateTimePeriodPickerDialog.OnPeriodSetListener) {
        // As with the range picker, the selected period is reported only to the presenter's
        // listener.
        val dialog = DateTimePeriodPickerDialog(this,
                onPeriodSetListener = onPeriodSetListener,
                currentPeriod = currentPeriod)
        dialog.show()
    }
}
