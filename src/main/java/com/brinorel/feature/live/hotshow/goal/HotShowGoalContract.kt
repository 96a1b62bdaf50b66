/*
 * Groups the hot-show goal presenter type, binding CorePresenter to HotShowGoalContractView.
 */
package com.brinorel.feature.live.hotshow.goal

import com.brinorel.core.presenter.CorePresenter

class HotShowGoalContract {
    abstract class Presenter : CorePresenter<HotShowGoalContractView>()
}
