package com.brinorel.ui.visibility

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.LoyaltyData
import org.openapitools.client.models.MemberLoyaltyDTO
import org.openapitools.client.models.MemberRecommendationDTO

/**
 * A member's loyalty level as the lists show it: its rank, from 0 (not in loyalty) to 6 (Casanova).
 */
data class LoyaltyLevelViewModel(val level: Int) {
    val levelIndex: Int get() = level
}

/**
 * Maps the API's loyalty levels to the level the lists show.
 */
class LoyaltyMapper {

    fun mapLoyaltyLevel(level: MemberLoyaltyDTO.LoyaltyLevel): LoyaltyLevelViewModel = LoyaltyLevelViewModel(level.ordinal)

    fun map(level: MemberRecommendationDTO.LoyaltyLevel): LoyaltyLevelViewModel = LoyaltyLevelViewModel(level.ordinal)

    /** A live viewer's level as the stream sends it; a viewer without one is not in loyalty. */
    fun map(data: LoyaltyData?): LoyaltyLevelViewModel = LoyaltyLevelViewModel(data?.level ?: 0)

    fun mapUser(data: LoyaltyData?): LoyaltyLevelViewModel = map(data)
}
