/*
 * Serves the referral link and referrer statistics of the performer in the session. It reads the
 * performer id from session storage and delegates to ReferralCloudDataStore.
 */
package com.brinorel.n.k.referral

import com.brinorel.session.SessionPersistenceHelper
import io.reactivex.Single
import org.openapitools.client.models.GetPerformerReferralLinkResponseDTO
import org.openapitools.client.models.ReferrerStatisticsResponseDTO

class ReferralDataRepository(
        private val sessionPersistenceHelper: SessionPersistenceHelper,
        private val referralDataStore: ReferralCloudDataStore
) : ReferralDataSource {

    /**
     * The performer id is read when the method is called, not when the returned Single is
     * subscribed.
     */
    override fun getPerformerReferralLink(): Single<GetPerformerReferralLinkResponseDTO> =
            referralDataStore.getPerformerReferralLink(sessionPersistenceHelper.getPerformerId())

    override fun getReferrerStatistics(): Single<ReferrerStatisticsResponseDTO> =
            referralDataStore.getReferrerStatistics(sessionPersistenceHelper.getPerformerId())

}
