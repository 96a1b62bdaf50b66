package com.brinorel.feature.performer

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.performer.PerformerListAdapter.PerformerSelectorAction

/** The performer selector screen: its list's actions and the confirmed choice. */
interface PerformerSelectorContract {

    abstract class Presenter : CorePresenter<PerformerSelectorView>() {

        /** The attached screen, under the name the selector's presenter reads it. */
        protected val attachedView: PerformerSelectorView? get() = view

        abstract fun handleAction(action: PerformerSelectorAction)

        abstract fun confirmSelection()
    }
}
