/*
 * The contract for the current performer's referral data. The methods take no id, so
 * implementations must resolve it themselves.
 */
package com.brinorel.n.k.referral

import io.reactivex.Single
import org.openapitools.client.models.GetPerformerReferralLinkResponseDTO
import org.openapitools.client.models.ReferrerStatisticsResponseDTO

interface ReferralDataSource {

    fun getPerformerReferralLink(): Single<GetPerformerReferralLinkResponseDTO>

    fun getReferrerStatistics(): Single<ReferrerStatisticsResponseDTO>

}
