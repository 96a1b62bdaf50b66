/*
 * Extends LoadingView with a single call that shows formatted earnings and the level models.
 */
package com.brinorel.statistics.overview

import com.brinorel.common.mvp.LoadingView
import com.brinorel.statistics.overview.viewmodel.IncomeGroupVM as IncomeGroupViewModel

interface StatisticsOverviewView : LoadingView {
    fun showEarningsAndLevels(currentEarnings: String, levels: List<IncomeGroupViewModel>)
}
