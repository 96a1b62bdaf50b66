/*
 * Loads the signed-in performer's income groups as a single Rx result. It first fetches the user's
 * own account, then requests the income groups for that account's id. A null account id throws
 * inside flatMap, and RxJava delivers that as an error of the Single.
 */
package com.brinorel.statistics.overview.performer

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.data.account.AccountRepository
import com.brinorel.n.k.reports.ReportsDataSource

import io.reactivex.Single

import org.openapitools.client.models.PerformerIncomeGroupsResponseDTO

class PerformerIncomeGroupsUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val accountRepository: AccountRepository,
    private val reportsRepository: ReportsDataSource
) : NoParamsSingleUseCase<PerformerIncomeGroupsResponseDTO>(executor, errorMapper) {

    override fun createSingle(): Single<PerformerIncomeGroupsResponseDTO> =
        accountRepository.getMyAccount()
            .flatMap { reportsRepository.getIncomeGroups(performerId = it.id!!) }
}
