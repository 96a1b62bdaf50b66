package com.brinorel.ui.visibility

import org.openapitools.client.models.MemberLoyaltyDTO
import org.openapitools.client.models.MemberRecommendationDTO

/**
 * A member's loyalty level as the lists show it: its rank, from 0 (not in loyalty) to 6 (Casanova).
 */
data class LoyaltyLevelViewModel(val level: Int)

/**
 * Maps the API's loyalty levels to the level the lists show.
 */
class LoyaltyMapper {

    fun mapLoyaltyLevel(level: MemberLoyaltyDTO.LoyaltyLevel): LoyaltyLevelViewModel = LoyaltyLevelViewModel(level.ordinal)

    fun map(level: MemberRecommendationDTO.LoyaltyLevel): LoyaltyLevelViewModel = LoyaltyLevelViewModel(level.ordinal)
}
