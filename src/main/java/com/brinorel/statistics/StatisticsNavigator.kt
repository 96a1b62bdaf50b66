package com.brinorel.statistics

import androidx.fragment.app.Fragment
import com.brinorel.statistics.overview.StatisticsOverviewFragment

/** Creates the main screen's statistics tab. */
class StatisticsNavigator {

    fun createStatisticsFragment(): Fragment = StatisticsOverviewFragment()
}
