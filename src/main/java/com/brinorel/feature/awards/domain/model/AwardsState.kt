/*
 * Holds the use case's two outcomes: RequirementBO for unmet requirements when the requirement
 * screen is enabled, and UserInAwardsBO for the leaderboard plus an optional row for the user.
 */
package com.brinorel.feature.awards.domain.model

import org.openapitools.client.models.Requirement
import org.threeten.bp.OffsetDateTime

sealed class AwardsState {
    data class RequirementBO(
        val endTime: OffsetDateTime,
        val isSatisfied: Boolean,
        val requirements: List<Requirement>,
        val maxCreditReward: Int,
    ) : AwardsState()

    data class UserInAwardsBO(
        val endTime: OffsetDateTime,
        val winners: List<AwardsItemBO>,
        val currentUser: AwardsItemBO?,
    ) : AwardsState()
}
