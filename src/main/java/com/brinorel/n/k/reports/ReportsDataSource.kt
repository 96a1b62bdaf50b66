/*
 * The contract for performer report data: income groups, performance statistics over a period, a
 * transaction list and a single transaction. Each method returns a Single of a generated response
 * type.
 */
package com.brinorel.n.k.reports

import io.reactivex.Single
import org.openapitools.client.models.PerformerIncomeGroupsResponseDTO
import org.openapitools.client.models.PerformerPerformanceStatisticsResponseDTO
import org.openapitools.client.models.TransactionListResponseDTO
import org.openapitools.client.models.TransactionResponseDTO
import org.threeten.bp.OffsetDateTime

interface ReportsDataSource {

    /**
     * strictStatusCheck defaults to null here, so callers going through the interface may omit it.
     * The value reaches the API unchanged.
     */
    fun getIncomeGroups(
            performerId: Int,
            strictStatusCheck: Boolean? = null
    ): Single<PerformerIncomeGroupsResponseDTO>

    fun getPerformanceStatistics(
            performerId: Int,
            fromDate: OffsetDateTime,
            toDate: OffsetDateTime
    ): Single<PerformerPerformanceStatisticsResponseDTO>

    /** The performer's transactions of the period in the pretence groups given (all when null), newest first. */
    fun getTransactions(performerId: Int, fromDate: OffsetDateTime, toDate: OffsetDateTime, pretenceGroups: List<String>?): Single<TransactionListResponseDTO>

    fun getTransaction(performerId: Int, transactionId: Int): Single<TransactionResponseDTO>
}
