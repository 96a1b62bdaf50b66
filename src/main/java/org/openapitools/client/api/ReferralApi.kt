package org.openapitools.client.api

import io.reactivex.Single
import org.openapitools.client.models.ExternalEntityTypeEnumDTO
import org.openapitools.client.models.GetPerformerReferralLinkResponseDTO
import org.openapitools.client.models.ReferrerStatisticsResponseDTO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The referral programmes: a performer's link to invite creators, and what a referrer's invitations brought. */
interface ReferralApi {

    @GET("v1/me/performers/{performerId}/referral-link")
    fun getPerformerReferralLink(
        @Path("performerId") performerId: Int,
        @Query("withScheme") withScheme: Boolean
    ): Single<GetPerformerReferralLinkResponseDTO>

    /** The statistics of the referrer [externalEntityId] in [program], for the period and page given (all optional). */
    @GET("v1/me/referral-programs/{program}/referrer-statistics")
    fun getReferrerStatistics(
        @Path("program") program: String,
        @Query("externalEntityId") externalEntityId: Int,
        @Query("externalEntityType") externalEntityType: ExternalEntityTypeEnumDTO,
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("cursor") cursor: String?,
        @Query("limit") limit: Int?
    ): Single<ReferrerStatisticsResponseDTO>
}
