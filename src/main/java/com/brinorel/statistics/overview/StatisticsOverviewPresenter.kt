/*
 * Loads performer income groups through the use case when the presenter is created and on each
 * refresh. On success, the data is mapped into a total-earnings string and level models for the
 * view; on failure, the mapped error is shown. Every view call goes through getView()?, so results
 * that arrive with no view attached are dropped.
 */
package com.brinorel.statistics.overview

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.statistics.overview.income.IncomeGroupMapper
import com.brinorel.statistics.overview.performer.PerformerIncomeGroupsUseCase

class StatisticsOverviewPresenter(
    private val getStatisticsOverviewUseCase: PerformerIncomeGroupsUseCase,
    private val incomeGroupMapper: IncomeGroupMapper,
    private val viewErrorMapper: ViewErrorMapper,
) : StatisticsOverviewContract.Presenter() {

    override fun create() {
        loadOverview()
    }

    override fun loadOverview() {
        getView()?.showLoading()

        // The subscription is registered with addDisposable, and hideLoading runs after both the
        // result and the error so the spinner stops either way.
        addDisposable(
            getStatisticsOverviewUseCase.execute(
                onSuccess = {
                    getView()?.showEarningsAndLevels(
                        currentEarnings = incomeGroupMapper.formatTotalEarnings(it.data!!),
                        levels = incomeGroupMapper.buildIncomeGroups(it.data!!)
                    )
                    getView()?.hideLoading()
                },
                onError = {
                    getView()?.showError(viewErrorMapper.map(it))
                    getView()?.hideLoading()
                }
            )
        )
    }
}
