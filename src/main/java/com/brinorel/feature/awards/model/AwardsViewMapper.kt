/*
 * Builds the awards screen and requirement checklist view models from domain state. mapAwards
 * hands each entry to AwardsItemMapper, and when the user has no entry it builds a placeholder row
 * from the session's avatar and display name. mapRequirements counts the satisfied requirements,
 * and mapRequirement divides each requirement's raw values by its RequirementType divisors before
 * formatting. The two public mappers share only the injected collaborators and can be called in
 * any order.
 */
package com.brinorel.feature.awards.model

import com.brinorel.image.ResourceProvider
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.feature.awards.domain.model.AwardsState
import com.brinorel.feature.awards.domain.model.RequirementStatus
import com.brinorel.modelcenter.R
import org.openapitools.client.models.Requirement

class AwardsViewMapper(
        private val resourceResolver: ResourceProvider,
        private val awardsItemMapper: AwardsItemMapper,
        private val sessionPersistenceHelper: SessionPersistenceHelper
) {

    fun mapAwards(input: AwardsState.UserInAwardsBO): AwardsVM {
        // A null currentUser means the user has no entry, so the title and the description both
        // fall back to the "not in awards" strings.
        val title = input.currentUser?.let { currentUser ->
            currentUser.rank.let {
                resourceResolver.getFormattedString(R.string.awards_position, it)
            }
        } ?: resourceResolver.getString(R.string.awards_not_in_awards_position)
        val description = resourceResolver.getString(
                input.currentUser?.let {
                    R.string.awards_description
                } ?: R.string.awards_not_in_awards_description
        )
        val endTime = input.endTime
        val winners = input.winners.map { item ->
            awardsItemMapper.mapItem(item)
        }
        // Without an entry the user still gets a row: rank and prize are blank, points is "-", and
        // isCurrentUser stays true.
        val currentUser = input.currentUser?.let {
            awardsItemMapper.mapItem(it)
        } ?: emptyItem()
        val isParticipating = input.currentUser != null
        // An absent user counts as outside the top 5; rank 5 gives false and rank 6 gives true.
        val notInTop5 = input.currentUser.let {
            it == null || it.rank > 5
        }

        return AwardsVM(
                title, description, endTime, winners, currentUser, isParticipating, notInTop5
        )
    }

    private fun emptyItem(): AwardsItemVM =
            AwardsItemVM(
                rank = "",
                avatar = sessionPersistenceHelper.avatar,
                displayName = sessionPersistenceHelper.displayName,
                points = "-",
                prize = "",
                prizeIcon = null,
                prizeColor = null,
                isCurrentUser = true
            )

    fun mapRequirements(input: RequirementStatus): RequirementsVM {
        val countRequirement = input.requirements.size
        // The counts feed the completion text; for example, 2 satisfied out of 3 formats the
        // completion string with 2 and 3.
        val completedRequirement = input.requirements.filter { it.isSatisfied }.size
        val title = resourceResolver.getString(R.string.awards_requirement_title)
        val endTime = input.endTime
        val completion = resourceResolver.getFormattedString(
                R.string.awards_requirements_completion,
                completedRequirement,
                countRequirement
        )
        val requirementTitle = resourceResolver.getFormattedString(
                R.string.awards_requirement_description, input.maxCreditReward
        )
        val requirements = input.requirements.map { requirement ->
            mapRequirement(requirement)
        }

        return RequirementsVM(
                title,
                endTime,
                completion,
                countRequirement,
                completedRequirement,
                requirementTitle,
                requirements
        )
    }

    private fun mapRequirement(requirement: Requirement): RequirementVM {
        val type = requirementTypeOf(requirement.type)
        // Integer division truncates: for ONLINE_SESSION_TIME a requiredValue of 5400 gives
        // primaryRequired 5400 / 3600 = 1 and secondaryRequired 5400 / 60 = 90.
        val primaryRequired = requirement.condition.requiredValue / type.primaryDivisor
        val secondaryRequired = requirement.condition.requiredValue / type.secondaryDivisor
        val secondaryCurrent = requirement.condition.currentValue / type.secondaryDivisor
        val icon = if (requirement.isSatisfied) R.drawable.ic_solid_correct else R.drawable.ic_outline_x
        val color = if (requirement.isSatisfied) R.color.bright_green else R.color.okinawa_black
        // The plural title is used only when the scaled value isn't 1 and the type defines one;
        // the two time types have none, so they always use titleRes.
        val name = resourceResolver.getFormattedString(
                if (primaryRequired != 1L && type.pluralTitleRes != 0) {
                    type.pluralTitleRes
                } else {
                    type.titleRes
                },
                primaryRequired
        )
        // Progress text needs both a unit string and a raw requiredValue above 1; otherwise
        // completion is empty. For example, UNKNOWN always gets empty text.
        val completion = if (type.unitRes != 0 && requirement.condition.requiredValue > 1) {
            // Progress shown never exceeds the required amount
            val secondaryDone =
                    if (secondaryRequired < secondaryCurrent) secondaryRequired else secondaryCurrent
            // Example: currentValue 7200 and requiredValue 5400 with divisor 60 give 120 against
            // 90, which is clamped and formatted as 90 and 90.
            resourceResolver.getFormattedString(type.unitRes, secondaryDone, secondaryRequired)
        } else {
            ""
        }

        return RequirementVM(icon, color, name, completion)
    }

    /**
     * Matches the requirement's type string exactly and case-sensitively; any other value,
     * including an empty one, maps to UNKNOWN.
     */
    internal fun requirementTypeOf(input: String) =
            when (input) {
                "OnlineSessionTime" -> RequirementType.ONLINE_SESSION_TIME
                "VideoCallAvailability" -> RequirementType.VIDEO_CALL_AVAILABILITY
                "LifetimePremiumHighlightVideoCount" -> RequirementType.LIFETIME_PREMIUM_HIGHLIGHT_VIDEO_COUNT
                "LifetimeFreeHighlightVideoCount" -> RequirementType.LIFETIME_FREE_HIGHLIGHT_VIDEO_COUNT
                "StoryImageCount" -> RequirementType.STORY_IMAGE_COUNT
                "StoryNoteCount" -> RequirementType.STORY_NOTE_COUNT
                "StoryVideoCount" -> RequirementType.STORY_VIDEO_COUNT
                "FreeHighlightVideoCount" -> RequirementType.FREE_HIGHLIGHT_VIDEO_COUNT
                "PremiumHighlightVideoCount" -> RequirementType.PREMIUM_HIGHLIGHT_VIDEO_COUNT
                else -> RequirementType.UNKNOWN
            }
}
