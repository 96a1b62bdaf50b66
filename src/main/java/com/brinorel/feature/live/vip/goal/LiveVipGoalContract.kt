/*
 * Ties the VIP goal presenter base type to its view contract.
 */
package com.brinorel.feature.live.vip.goal

import com.brinorel.core.presenter.CorePresenter

interface LiveVipGoalContract {
    abstract class Presenter : CorePresenter<LiveVipGoalContractView>()
}
