/*
 * Implements ReportsDataSource by forwarding every call, with unchanged arguments, to
 * ReportsCloudDataStore. Date formatting, the Luxembourg zone shift and the choice of endpoint all
 * happen in that store.
 */
package com.brinorel.n.k.reports

import io.reactivex.Single
import org.openapitools.client.models.PerformerIncomeGroupsResponseDTO
import org.openapitools.client.models.PerformerPerformanceStatisticsResponseDTO
import org.openapitools.client.models.TransactionListResponseDTO
import org.openapitools.client.models.TransactionResponseDTO
import org.threeten.bp.OffsetDateTime

class ReportsRepository(
        private val reportsCloudDataStore: ReportsCloudDataStore
) : ReportsDataSource {

    /**
     * The null default for strictStatusCheck comes from the interface, because an override cannot
     * declare its own default values.
     */
    override fun getIncomeGroups(performerId: Int, strictStatusCheck: Boolean?): Single<PerformerIncomeGroupsResponseDTO> =
            reportsCloudDataStore.getIncomeGroups(performerId, strictStatusCheck)

    /**
     * Period bounds are passed on as OffsetDateTime. Conversion to strings happens only in the
     * store.
     */
    override fun getPerformanceStatistics(performerId: Int, fromDate: OffsetDateTime, toDate: OffsetDateTime): Single<PerformerPerformanceStatisticsResponseDTO> =
            reportsCloudDataStore.getPerformanceStatistics(performerId, fromDate, toDate)

    override fun getTransactions(performerId: Int, fromDate: OffsetDateTime, toDate: OffsetDateTime, pretenceGroups: List<String>?): Single<TransactionListResponseDTO> =
            reportsCloudDataStore.getTransactions(performerId, fromDate, toDate, pretenceGroups)

    override fun getTransaction(performerId: Int, transactionId: Int): Single<TransactionResponseDTO> =
            reportsCloudDataStore.getTransaction(performerId, transactionId)
}
