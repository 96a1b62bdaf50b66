/*
 * Declares the presenter contract the transactions activity calls into, one callback per user
 * input, bound to StatisticsTransactionsView.
 */
package com.brinorel.statistics.transactions

import com.brinorel.core.presenter.CorePresenter

interface StatisticsTransactionsContract {
    abstract class Presenter : CorePresenter<StatisticsTransactionsView>() {
        abstract fun onFilterClicked()
        abstract fun onRefresh()
        abstract fun onPeriodClicked()
        abstract fun onRangeClicked()
        abstract fun onBackPressed()
        /**
         * Receives the item carried by the adapter's PeriodSelected action.
         */
        abstract fun onPeriodSelected(item: TransactionItem)
        abstract fun onEmptyAction()
    }
}
