/*
 * Awards screen contract: besides LoadingView, each method shows one outcome the presenter picks
 * from the loaded state or failure.
 */
package com.brinorel.feature.awards

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.awards.model.AwardsVM
import com.brinorel.feature.awards.model.RequirementsVM

interface AwardsView : LoadingView {
    fun showNotInAwards()
    fun showNoRequirements()
    fun showError()
    fun showRequirement(awards: AwardsVM)
    fun showRequirements(requirements: RequirementsVM)
}
