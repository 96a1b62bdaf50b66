/*
 * Presenter contract for the awards screen, bound to AwardsView, with one website action.
 */
package com.brinorel.feature.awards

import com.brinorel.core.presenter.CorePresenter

class AwardsContract {

    abstract class Presenter : CorePresenter<AwardsView>() {
        abstract fun openAwardsWebsite()
    }
}
