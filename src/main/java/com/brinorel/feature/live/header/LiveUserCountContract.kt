/*
 * Nests the abstract presenter type bound to LiveUserCountView.
 */
package com.brinorel.feature.live.header

import com.brinorel.core.presenter.CorePresenter

class LiveUserCountContract {
    abstract class Presenter : CorePresenter<LiveUserCountView>()
}
