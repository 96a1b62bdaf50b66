/*
 * Calls the generated referral API for a performer's referral link and referrer statistics, fixing
 * the extra arguments so callers pass only the performer id.
 */
package com.brinorel.n.k.referral

import io.reactivex.Single
import org.openapitools.client.api.ReferralApi
import org.openapitools.client.models.ExternalEntityTypeEnumDTO
import org.openapitools.client.models.GetPerformerReferralLinkResponseDTO
import org.openapitools.client.models.ReferrerStatisticsResponseDTO

class ReferralCloudDataStore(private val referralApi: ReferralApi) {

    fun getPerformerReferralLink(performerId: Int): Single<GetPerformerReferralLinkResponseDTO> {
        return referralApi.getPerformerReferralLink(performerId, true)
    }

    fun getReferrerStatistics(performerId: Int): Single<ReferrerStatisticsResponseDTO> {
        // Passes the fixed string "XCR" and the PERFORMER entity type, and leaves the last four
        // parameters null.
        return referralApi.getReferrerStatistics("XCR", performerId, ExternalEntityTypeEnumDTO.PERFORMER, null, null, null, null)
    }

}
