package com.brinorel.feature.live.battlemode

import com.brinorel.core.presenter.CorePresenter

/**
 * This specifies the contract between the view and presenter.
 */
abstract class BattleModeDescriptionDialogContract {

    /**
     * Presenter
     */
    abstract class Presenter : CorePresenter<BattleModeDescriptionDialogView>()
}
