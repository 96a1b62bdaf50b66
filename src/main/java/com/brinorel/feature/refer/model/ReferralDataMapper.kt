package com.brinorel.feature.refer.model

import java.util.Locale
import org.openapitools.client.models.GetPerformerReferralLinkResponseDTO
import org.openapitools.client.models.ReferrerStatisticsResponseDTO

/** The link and statistics as the screen shows them: the income with two decimals, missing values as empty or 0. */
class ReferralDataMapper {

    fun toViewModel(response: Pair<GetPerformerReferralLinkResponseDTO, ReferrerStatisticsResponseDTO>) = ReferralDataVM(
        referralLink = response.first.data?.link.orEmpty(),
        referralIncome = String.format(Locale.US, "%.2f", response.second.data?.income ?: 0.0),
        referredCreatorsCount = response.second.data?.referredCount ?: 0
    )
}
