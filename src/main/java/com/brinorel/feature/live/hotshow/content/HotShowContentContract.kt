/*
 * Declares the base presenter type bound to HotShowContentView for this screen.
 */
package com.brinorel.feature.live.hotshow.content

import com.brinorel.core.presenter.CorePresenter

class HotShowContentContract {
    abstract class Presenter : CorePresenter<HotShowContentView>() {

    }
}
