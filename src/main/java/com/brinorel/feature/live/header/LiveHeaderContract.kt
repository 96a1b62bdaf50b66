/*
 * Declares the header presenter's contract, bound to LiveHeaderViewContract, with start and stop
 * streaming commands.
 */
package com.brinorel.feature.live.header

import com.brinorel.core.presenter.CorePresenter

interface LiveHeaderContract {
    abstract class Presenter : CorePresenter<LiveHeaderViewContract>() {
        abstract fun startLive()
        abstract fun stopLive()
    }
}
