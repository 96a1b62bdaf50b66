/*
 * Loads the awards state once when created and turns it into exactly one screen on the view.
 * Loading toggles drive the view's loading indicator. A user already in awards gets a single
 * mapped summary. A requirements state is shown only if no unmet requirement has an unknown type.
 * Failures split into a not-in-awards screen and a generic error. The subscription is registered
 * through addDisposable.
 */
package com.brinorel.feature.awards

import com.brinorel.core.domain.UseCaseError
import com.brinorel.core.domain.UserNotInAwardsError
import com.brinorel.core.domain.usecase.execute
import com.brinorel.feature.awards.domain.AwardsUseCase
import com.brinorel.feature.awards.domain.model.AwardsState
import com.brinorel.feature.awards.model.AwardsViewMapper
import com.brinorel.feature.awards.model.RequirementType

class AwardsPresenter(
        private val getAwardsUseCase: AwardsUseCase,
        private val awardsMapper: AwardsViewMapper,
        private val awardsNavigator: AwardsNavigator
) : AwardsContract.Presenter() {

    override fun create() {
        getAwardsUseCase.execute(
                doOnToggleLoading = { loading ->
                    if (loading) getView()?.showLoading() else getView()?.hideLoading()
                },
                onSuccess = { requirementBO ->
                    when (requirementBO) {
                        is AwardsState.UserInAwardsBO -> getView()?.showRequirement(
                                awardsMapper.mapAwards(requirementBO)
                        )

                        is AwardsState.RequirementBO -> {
                            // An unmet requirement of unknown type means nothing can be shown
                            val unknownRequirement = requirementBO.requirements
                                    .filter { it.isSatisfied.not() }
                                    .any { awardsMapper.requirementTypeOf(it.type) == RequirementType.UNKNOWN }

                            if (unknownRequirement.not()) {
                                // Satisfied requirements of unknown type are dropped here. For
                                // example, unmet A and B plus a satisfied unknown C leaves only A
                                // and B for the view.
                                val onlyKnownRequirements = requirementBO.requirements
                                        .filter { awardsMapper.requirementTypeOf(it.type) != RequirementType.UNKNOWN }

                                getView()?.showRequirements(
                                        awardsMapper.mapRequirements(
                                                requirementBO.copy(requirements = onlyKnownRequirements)
                                        )
                                )
                            } else {
                                // Reached when at least one unmet requirement maps to UNKNOWN,
                                // even if every other requirement is known.
                                getView()?.showNoRequirements()
                            }
                        }
                    }
                },
                onFailure = { it: UseCaseError ->
                    if (it is UserNotInAwardsError) {
                        // Only UserNotInAwardsError gets this screen; every other UseCaseError
                        // falls through to showError.
                        getView()?.showNotInAwards()
                    } else {
                        getView()?.showError()
                    }
                }
        ).run(this::addDisposable)
    }

    /**
     * Does nothing if no view is attached or the view returns no context.
     */
    override fun openAwardsWebsite() {
        getView()?.getViewContext()?.let(awardsNavigator::openAwardsWebsite)
    }
}
