/*
 * Keeps the length picker in step with the shared hot show state held by HotShowConnector. On
 * create it announces its screen and shows the options with the saved length preselected. On a
 * pick it writes the chosen length into the state, persists it, republishes it and closes the
 * screen.
 */
package com.brinorel.feature.live.hotshow.length

import com.brinorel.feature.live.hotshow.HotShowConnector
import com.brinorel.feature.live.hotshow.model.HotShowSettingsScreen
import com.brinorel.session.UserPreferences

class HotShowLengthPickerPresenter(
    private val hotShowConnector: HotShowConnector,
    private val sharedPreferencesHelper: UserPreferences,
) : HotShowLengthPickerContract.Presenter() {

    /**
     * blockingFirst holds up construction until stateSubject has emitted; the subscription in
     * create then keeps this reference current.
     */
    private var hotShowState = hotShowConnector.stateSubject.blockingFirst()
    private var lengths = lengthOptions

    private var selectedLength: Int? = null

    companion object {
        private val lengthOptions =
            listOf(3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
    }

    override fun create() {
        hotShowConnector.screen().onNext(HotShowSettingsScreen.LENGTH_PICKER_SCREEN)
        selectedLength = hotShowState.length
        addDisposable(hotShowConnector.stateSubject.subscribe {
            hotShowState = it
        })
        view?.showLengths(lengths, selectedLength)
    }

    override fun selectLength(index: Int) {
        // An index outside 0..12 gives null, which clears the length; index 2 gives 5.
        selectedLength = lengths.getOrNull(index)
        hotShowState?.length = selectedLength
        // The state is persisted before it is republished. It is the emitted object changed in
        // place, so anyone holding it already sees the new length.
        sharedPreferencesHelper.setHotShowSettingsState(hotShowState)
        hotShowConnector.stateSubject.onNext(hotShowState)
        view?.navigateBack()
    }

}
