/*
 * Builds one Single that asks the referral data source for the link and the statistics and pairs
 * their answers.
 */
package com.brinorel.feature.refer.usecase

import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.n.k.referral.ReferralDataSource
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.openapitools.client.models.GetPerformerReferralLinkResponseDTO
import org.openapitools.client.models.ReferrerStatisticsResponseDTO

/** The active performer's referral link together with its referrer statistics; either failing fails both. */
class GetReferralDataUseCase(
    executor: UseCaseExecutor,
    errorMapper: ErrorMapper,
    private val referralDataSource: ReferralDataSource
) : NoParamsSingleUseCase<Pair<GetPerformerReferralLinkResponseDTO, ReferrerStatisticsResponseDTO>>(executor, errorMapper) {

    /**
     * zip subscribes to both sources and emits the pair only after both succeed. The first error
     * fails the result and the other answer is dropped.
     */
    override fun createSingle(): Single<Pair<GetPerformerReferralLinkResponseDTO, ReferrerStatisticsResponseDTO>> =
        Single.zip(referralDataSource.getPerformerReferralLink(), referralDataSource.getReferrerStatistics(), BiFunction(::Pair))
}
