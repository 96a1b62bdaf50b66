/*
 * Turns competition responses into awards states. toUserInAwards maps each competitor and the
 * performer's own position through toAwardsItem. toRequirementStatus keeps the requirements and
 * reduces the competitor list to its top reward. A missing expiry falls back to the current time.
 */
package com.brinorel.feature.awards.domain.model

import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import org.openapitools.client.models.CompetitionCompetitorListResponseDTO
import org.openapitools.client.models.CompetitionGameDTO
import org.openapitools.client.models.CompetitionPositionDTO
import org.openapitools.client.models.CompetitionRequirementStatusDTO
import org.threeten.bp.OffsetDateTime

class AwardsMapper(
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val featureConfigHelper: RemoteConfigManager
) {

    private fun toAwardsItem(awardsCompetitor: CompetitionPositionDTO): AwardsItemBO {
        // A missing position, points value or name becomes 0 or empty text, so building a row
        // never fails on absent data.
        val rank = awardsCompetitor.position ?: 0
        val avatar = awardsCompetitor.performer?.profilePictures?.glamour?.firstOrNull()?.url
        val displayName = awardsCompetitor.performer?.displayName ?: ""
        val points = awardsCompetitor.competitor?.points?.toInt() ?: 0
        // When there is no creditReward, the remote maximum award is used as the prize.
        val prize = awardsCompetitor.creditReward?.toInt() ?: featureConfigHelper.getAwardsMaxPriceAward()
        // A null performer id matches only when the session's current user id is also null.
        val isCurrentUser = awardsCompetitor.performer?.id == sessionPersistenceHelper.currentUserId
        return AwardsItemBO(rank, avatar, displayName, points, prize, isCurrentUser)
    }

    fun toRequirementStatus(
        requirementStatus: CompetitionRequirementStatusDTO,
        winnersResponse: CompetitionCompetitorListResponseDTO
    ): AwardsState.RequirementBO {
        // maxCreditReward ranks entries by treating a null reward as the remote maximum. If the
        // chosen entry's own reward is null, or the list is null or empty, the result is also that
        // maximum.
        return AwardsState.RequirementBO(
            endTime = requirementStatus.game.expiresAt ?: OffsetDateTime.now(),
            isSatisfied = requirementStatus.isSatisfied,
            requirements = requirementStatus.requirements,
            maxCreditReward = winnersResponse.data?.maxByOrNull { it.creditReward?.toInt() ?: featureConfigHelper.getAwardsMaxPriceAward() }?.creditReward?.toInt() ?: featureConfigHelper.getAwardsMaxPriceAward()
        )
    }

    fun toUserInAwards(
        game: CompetitionGameDTO,
        winnersResponse: CompetitionCompetitorListResponseDTO
    ): AwardsState.UserInAwardsBO {
        return AwardsState.UserInAwardsBO(
            endTime = game.expiresAt ?: OffsetDateTime.now(),
            winners = winnersResponse.data?.map { toAwardsItem(it) } ?: emptyList(),
            currentUser = winnersResponse.performerPosition?.let { toAwardsItem(it) }
        )
    }
}
