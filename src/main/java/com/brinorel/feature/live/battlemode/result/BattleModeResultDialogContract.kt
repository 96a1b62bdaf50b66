/*
 * Declares the presenter base for the battle-mode result dialog, bound to BattleModeResultView.
 */
package com.brinorel.feature.live.battlemode.result

import com.brinorel.core.presenter.CorePresenter

internal abstract class BattleModeResultDialogContract {
    abstract class Presenter : CorePresenter<BattleModeResultView>()
}
