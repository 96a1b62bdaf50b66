/*
 * Adapts performer report queries to the generated reports API, turning OffsetDateTime bounds into
 * strings with the ISO offset date-time format.
 */
package com.brinorel.n.k.reports

import org.openapitools.client.api.ReportsApi
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class ReportsCloudDataStore(private val reportsApi: ReportsApi) {

    private val dateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    fun getIncomeGroups(performerId: Int, strictStatusCheck: Boolean?) =
            reportsApi.getPerformerLevelDependentGroups(performerId, strictStatusCheck)

    /**
     * Both bounds keep their local date-time but are moved into Europe/Luxembourg. For example,
     * 10:00 at +00:00 is sent as 10:00 with Luxembourg's offset, not converted to a different
     * hour.
     */
    fun getPerformanceStatistics(performerId: Int, fromDate: OffsetDateTime, toDate: OffsetDateTime) =
            reportsApi.v1ReportsPerformersPerformerIdPerformanceGet(
                    performerId,
                    fromDate.atZoneSimilarLocal(ZoneId.of("Europe/Luxembourg")).format(dateTimeFormatter),
                    toDate.atZoneSimilarLocal(ZoneId.of("Europe/Luxembourg")).format(dateTimeFormatter)
            )

    /**
     * Transaction bounds are formatted with their own offset, unlike the performance query.
     */
    fun getTransactions(performerId: Int, fromDate: OffsetDateTime, toDate: OffsetDateTime, pretenceGroups: List<String>?) =
            reportsApi.getPerformerTransactions(performerId, fromDate.format(dateTimeFormatter), toDate.format(dateTimeFormatter), pretenceGroups)

    fun getTransaction(performerId: Int, transactionId: Int) = reportsApi.getPerformerTransaction(performerId, transactionId)
}
