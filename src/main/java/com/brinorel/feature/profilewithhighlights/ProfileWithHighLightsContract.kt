package com.brinorel.feature.profilewithhighlights

import com.brinorel.core.presenter.CorePresenter
import com.brinorel.feature.profilewithhighlights.adapter.HighlightsAdapter

class ProfileWithHighLightsContract {

    abstract class Presenter : CorePresenter<ProfileWithHighlightsView>() {
        /** Reloads the header, stories and highlights. */
        abstract fun loadPerformerData()
        abstract fun loadStoryItems()
        abstract fun handleAction(action: HighlightsAdapter.Action)
        /** The solo live show was picked from the live type dialog. */
        abstract fun onLiveStreamClicked()
        /** The shared live was picked from the live type dialog. */
        abstract fun onSharedLiveClicked()
    }
}
