/*
 * Contract for a loading-capable screen that receives a performers model to show.
 */
package com.brinorel.feature.performer

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.performer.model.PerformersModel

interface PerformerSelectorView : LoadingView {
    fun showPerformers(performers: PerformersModel)
}
