/*
 * Lists the classes that receive injected dependencies in the statistics feature, with one inject
 * overload per screen or view. The overload is chosen by the argument's static type, so a new
 * screen needs its own method here before it can be injected.
 */
package com.brinorel.statistics.injection

import com.brinorel.statistics.StatisticsActivity
import com.brinorel.statistics.dashboard.DashboardFragment
import com.brinorel.statistics.filter.TransactionsFiltersActivity
import com.brinorel.statistics.overview.StatisticsOverviewFragment
import com.brinorel.statistics.transactions.StatisticsTransactionsActivity
import com.brinorel.statistics.transactions.details.TransactionDetailsActivity
import com.brinorel.statistics.view.LevelProgressView

interface StatisticsComponent {
    fun inject(target: StatisticsTransactionsActivity)
    fun inject(target: DashboardFragment)
    fun inject(target: TransactionsFiltersActivity)
    fun inject(target: StatisticsActivity)
    fun inject(target: TransactionDetailsActivity)
    fun inject(target: StatisticsOverviewFragment)
    fun inject(target: LevelProgressView)
}
