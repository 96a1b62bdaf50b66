/*
 * Contract for a loading-capable screen that shows a performers model and can close itself.
 */
package com.brinorel.feature.performer

import com.brinorel.common.mvp.LoadingView
import com.brinorel.feature.performer.model.PerformersModel

interface PerformerChangeView : LoadingView {
    fun showPerformers(performers: PerformersModel)

    fun close()
}
