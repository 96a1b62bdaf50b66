package com.brinorel.ui.visibility

import com.brinorel.modelcenter.R
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.LoyaltyData
import org.openapitools.client.models.MemberDetailsDTO
import org.openapitools.client.models.MemberLoyaltyDTO
import org.openapitools.client.models.MemberRecommendationDTO

/**
 * A member's loyalty level as the lists show it: its rank, from 0 (not in loyalty) to 6 (Casanova).
 */
data class LoyaltyLevelViewModel(val level: Int) {
    val levelIndex: Int get() = level

    /** The background of the member's chat rows: plain while the member is not in loyalty. */
    val colorRes: Int get() = if (level == 0) R.color.loyalty_no_data else R.color.loyalty_member

    /** The level's badge; none while the member is not in loyalty. */
    fun resId(): Int? = LEVEL_BADGES.getOrNull(level - 1)

    companion object {
        /** The highest level, whose chat rows are highlighted. */
        val CASANOVA = LoyaltyLevelViewModel(6)

        private val LEVEL_BADGES = listOf(
            R.drawable.ic_loyalty_level_1, R.drawable.ic_loyalty_level_2, R.drawable.ic_loyalty_level_3,
            R.drawable.ic_loyalty_level_4, R.drawable.ic_loyalty_level_5, R.drawable.ic_loyalty_level_6
        )
    }
}

/**
 * Maps the API's loyalty levels to the level the lists show.
 */
class LoyaltyMapper {

    fun mapLoyaltyLevel(level: MemberLoyaltyDTO.LoyaltyLevel): LoyaltyLevelViewModel = LoyaltyLevelViewModel(level.ordinal)

    fun map(level: MemberRecommendationDTO.LoyaltyLevel): LoyaltyLevelViewModel = LoyaltyLevelViewModel(level.ordinal)

    /** The level of a member whose details a conversation reads. */
    fun map(source: MemberDetailsDTO.LoyaltyLevel): LoyaltyLevelViewModel = LoyaltyLevelViewModel(source.ordinal)

    /** A live viewer's level as the stream sends it; a viewer without one is not in loyalty. */
    fun map(data: LoyaltyData?): LoyaltyLevelViewModel = LoyaltyLevelViewModel(data?.level ?: 0)

    fun mapUser(data: LoyaltyData?): LoyaltyLevelViewModel = map(data)

    /** A notification's member level; a member without one is not in loyalty. */
    fun toLevel(level: MemberLoyaltyDTO.LoyaltyLevel?): LoyaltyLevelViewModel = LoyaltyLevelViewModel(level?.ordinal ?: 0)
}
