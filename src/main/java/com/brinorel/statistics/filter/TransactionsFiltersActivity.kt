package com.brinorel.statistics.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brinorel.audio.ComponentHolder
import com.brinorel.data.model.PretenceGroup
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.statistics.R
import com.brinorel.statistics.filter.pretence.PretenceGroupFilter
import com.brinorel.statistics.filterconfig.FilterListBuilder
import com.brinorel.statistics.injection.StatisticsComponent
import javax.inject.Inject

/**
 * The transactions' filters: [FilterListBuilder]'s headers and pretence group filters, each group ticked while it is
 * chosen (all of them until some are left out). Apply keeps the chosen groups for the active performer, where the
 * transactions read them ([chosenGroups]: none kept means all), and closes.
 */
class TransactionsFiltersActivity : AppCompatActivity() {

    @Inject
    lateinit var filterListBuilder: FilterListBuilder

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        ComponentHolder.getComponent<StatisticsComponent>().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions_filters)
        val chosen = chosenGroups(sessionPersistenceHelper)
        val filters = filterListBuilder.buildFilters()
        val list = findViewById<LinearLayout>(R.id.llFilters)
        filters.forEach { filter ->
            if (filter is PretenceGroupFilter) {
                filter.selected = chosen == null || filter.pretenceGroup in chosen
                list.addView(CheckBox(this).apply {
                    text = filter.name
                    isChecked = filter.selected
                    setOnCheckedChangeListener { _, checked -> filter.selected = checked }
                })
            } else {
                list.addView(layoutInflater.inflate(R.layout.item_filter_header, list, false).apply { (this as TextView).text = filter.name })
            }
        }
        findViewById<android.view.View>(R.id.btnApplyFilters).setOnClickListener {
            val groups = filters.filterIsInstance<PretenceGroupFilter>()
            if (groups.all { it.selected }) sessionPersistenceHelper.performerCache().remove(CHOSEN_GROUPS)
            else sessionPersistenceHelper.performerCache()[CHOSEN_GROUPS] = groups.filter { it.selected }.map { it.pretenceGroup }.toSet()
            finish()
        }
    }

    companion object {
        private const val CHOSEN_GROUPS = "transaction_pretence_groups"

        fun createIntent(context: Context): Intent = Intent(context, TransactionsFiltersActivity::class.java)

        /** The pretence groups chosen for the active performer's transactions, or null while all are. */
        @Suppress("UNCHECKED_CAST")
        fun chosenGroups(session: SessionPersistenceHelper): Set<PretenceGroup>? = session.performerCache()[CHOSEN_GROUPS] as Set<PretenceGroup>?
    }
}
