/*
 * Wrap report data source calls as single-shot use cases. The SingleUseCase base, built from the
 * executor and error mapper, runs createSingle with the params it is given. Each override unwraps
 * the response's data field.
 */
package com.brinorel.statistics.domain

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.SingleUseCase
import com.brinorel.n.k.reports.ReportsDataSource
import com.brinorel.statistics.domain.params.TransactionParams
import com.brinorel.statistics.domain.params.TransactionsParams
import io.reactivex.Single
import org.openapitools.client.models.TransactionWithChildrenDTO

/** One of the performer's transactions, with its extras. */
class GetTransactionUseCase(executor: UseCaseExecutor, errorMapper: ErrorMapper, private val reports: ReportsDataSource) :
    SingleUseCase<TransactionParams, TransactionWithChildrenDTO>(executor, errorMapper) {

    /**
     * A response without data throws from !! inside map, so the Single fails and the use case
     * reports an error instead of emitting null.
     */
    override fun createSingle(params: TransactionParams): Single<TransactionWithChildrenDTO> =
        reports.getTransaction(params.performerId, params.transactionId).map { it.data!! }
}

/** The performer's transactions of an interval, in the groups chosen, newest first. */
class GetTransactionsUseCase(executor: UseCaseExecutor, errorMapper: ErrorMapper, private val reports: ReportsDataSource) :
    SingleUseCase<TransactionsParams, List<TransactionWithChildrenDTO>>(executor, errorMapper) {

    /**
     * Null pretence groups are passed on as null, not as an empty list. A missing data list
     * becomes an empty list rather than an error.
     */
    override fun createSingle(params: TransactionsParams): Single<List<TransactionWithChildrenDTO>> =
        reports.getTransactions(params.performerId, params.interval.start, params.interval.end, params.pretenceGroups?.map { it.code })
            .map { it.data.orEmpty() }
}
