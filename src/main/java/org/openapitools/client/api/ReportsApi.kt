package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.PerformerIncomeGroupsResponseDTO
import org.openapitools.client.models.PerformerPerformanceStatisticsResponseDTO
import org.openapitools.client.models.TransactionListResponseDTO
import org.openapitools.client.models.TransactionResponseDTO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The performers' earnings reports. */
interface ReportsApi {

    /** The income groups whose share depends on the level the performer reached. */
    @GET("v1/reports/performers/{performerId}/income-groups")
    fun getPerformerLevelDependentGroups(
        @Path("performerId") performerId: Int,
        @Query("strictStatusCheck") strictStatusCheck: Boolean?
    ): Single<PerformerIncomeGroupsResponseDTO>

    @GET("v1/reports/performers/{performerId}/performance")
    fun v1ReportsPerformersPerformerIdPerformanceGet(
        @Path("performerId") performerId: Int,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String
    ): Single<PerformerPerformanceStatisticsResponseDTO>

    /** The performer's transactions from [fromDate] to [toDate] in the pretence groups given (all when none are), newest first. */
    @GET("v1/reports/performers/{performerId}/transactions")
    fun getPerformerTransactions(
        @Path("performerId") performerId: Int,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String,
        @Query("pretenceGroups") pretenceGroups: List<String>?
    ): Single<TransactionListResponseDTO>

    /** One of the performer's transactions with its extras. */
    @GET("v1/reports/performers/{performerId}/transactions/{transactionId}")
    fun getPerformerTransaction(
        @Path("performerId") performerId: Int,
        @Path("transactionId") transactionId: Int
    ): Single<TransactionResponseDTO>
}
