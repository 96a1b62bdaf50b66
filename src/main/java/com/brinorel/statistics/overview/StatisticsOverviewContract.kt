/*
 * Defines the overview presenter base, bound to StatisticsOverviewView, requiring loadOverview.
 */
package com.brinorel.statistics.overview

import com.brinorel.core.presenter.CorePresenter

interface StatisticsOverviewContract {
    abstract class Presenter : CorePresenter<StatisticsOverviewView>() {
        abstract fun loadOverview()
    }
}
