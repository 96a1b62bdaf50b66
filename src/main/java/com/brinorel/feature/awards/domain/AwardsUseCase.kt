/*
 * Builds the awards screen state by fetching requirement statuses. It fails with
 * UserNotInAwardsError unless the first status has a satisfied NoSuspension requirement, and
 * otherwise loads competitors for that status's game. The other requirements, together with a
 * remote flag, then decide whether the mapper returns a leaderboard or a requirement view.
 */
package com.brinorel.feature.awards.domain

import com.brinorel.config.RemoteConfigManager
import com.brinorel.data.competitions.CompetitionsDataSource
import com.brinorel.core.domain.ErrorMapper
import com.brinorel.core.domain.UseCaseExecutor
import com.brinorel.core.domain.UserNotInAwardsError
import com.brinorel.core.domain.usecase.NoParamsSingleUseCase
import com.brinorel.feature.awards.domain.model.AwardsMapper
import com.brinorel.feature.awards.domain.model.AwardsState
import io.reactivex.Single

class AwardsUseCase(
    errorMapper: ErrorMapper,
    executor: UseCaseExecutor,
    private val repository: CompetitionsDataSource,
    private val awardsBOMapper: AwardsMapper,
    private val featureConfigHelper: RemoteConfigManager,
) : NoParamsSingleUseCase<AwardsState>(executor, errorMapper) {
    override fun createSingle(): Single<AwardsState> {
        return repository.getRequirementStatuses()
            .flatMap { statuses ->
                // Only users whose NoSuspension requirement is satisfied take part in the awards
                val noSuspensionRequirement =
                    statuses.getOrNull(0)?.requirements?.firstOrNull { it.type == "NoSuspension" }
                // A missing first status or a missing NoSuspension entry is treated the same as an
                // unsatisfied one.
                if (noSuspensionRequirement == null || !noSuspensionRequirement.isSatisfied) {
                    return@flatMap Single.error(UserNotInAwardsError)
                }

                val requirementStatus = statuses[0]
                // This is reached only after the check above, so statuses[0] exists here.
                val gameId = requirementStatus.game.id ?: return@flatMap Single.error(
                    IllegalStateException("Game id shouldn't be null")
                )
                // The competitor request runs only after both checks pass, so any error above
                // skips it.
                repository.getCompetitors(gameId, 5).map { competitorsResponse ->
                    val currentReq =
                        requirementStatus.requirements.filter { it.type != "NoSuspension" }
                    val requirementStatusUpdate =
                        requirementStatus.copy(requirements = currentReq)
                    // For example, with the remote flag off, the leaderboard is built even when
                    // the remaining requirements are unsatisfied.
                    if (requirementStatusUpdate.isSatisfied || !featureConfigHelper.isAwardsRequirementScreenEnabled()) {
                        awardsBOMapper.toUserInAwards(requirementStatusUpdate.game, competitorsResponse)
                    } else {
                        awardsBOMapper.toRequirementStatus(requirementStatusUpdate, competitorsResponse)
                    }
                }
            }
    }
}
