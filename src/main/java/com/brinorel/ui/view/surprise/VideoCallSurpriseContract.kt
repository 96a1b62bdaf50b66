/*
 * Binds the surprise presenter's base type to its view contract.
 */
package com.brinorel.ui.view.surprise

import com.brinorel.core.presenter.CorePresenter

interface VideoCallSurpriseContract {

    abstract class Presenter :
        CorePresenter<VideoCallSurpriseContractView>()
}
