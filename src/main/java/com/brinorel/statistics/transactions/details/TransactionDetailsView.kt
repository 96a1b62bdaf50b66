/*
 * Loading-capable view contract, where showDetails receives the mapped detail rows for display in
 * one list.
 */
package com.brinorel.statistics.transactions.details

import com.brinorel.common.mvp.LoadingView
import com.brinorel.statistics.transactions.details.model.DetailItemViewModel

interface TransactionDetailsView : LoadingView {

    fun showDetails(detailsList: List<DetailItemViewModel>)

}
