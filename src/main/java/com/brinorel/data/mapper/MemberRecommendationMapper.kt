/*
 * Converts recommendation DTOs one to one into RecommendedViewModel items, delegating the
 * interaction description and loyalty level to the injected mappers.
 */
package com.brinorel.data.mapper

import com.brinorel.model.threads.RecommendedViewModel
import com.brinorel.model.threads.ThreadListItem
import com.brinorel.feature.conversation.item.InteractionItemMapper
import com.brinorel.ui.visibility.LoyaltyMapper
import org.openapitools.client.models.MemberRecommendationDTO

/**
 * Map recommended members to items
 */
class MemberRecommendationMapper(
    private val loyaltyMapper: LoyaltyMapper,
    private val interactionMapper: InteractionItemMapper,
) {
    /**
     * Null fields get fallbacks: id becomes Int.MIN_VALUE and nick an empty string, while a null
     * loyalty level stays null without calling loyaltyMapper.
     */
    fun mapRecommendedMembers(recommendedMembers: List<MemberRecommendationDTO>): List<ThreadListItem> =
        recommendedMembers.map { memberRecommendationDTO ->
            RecommendedViewModel(
                memberRecommendationDTO.id ?: Int.MIN_VALUE,
                memberRecommendationDTO.nick.orEmpty(),
                interactionMapper.describeInteraction(memberRecommendationDTO.type),
                memberRecommendationDTO.updatedAt,
                memberRecommendationDTO.loyaltyLevel?.let { loyaltyMapper.map(it) },
            )
        }
}
