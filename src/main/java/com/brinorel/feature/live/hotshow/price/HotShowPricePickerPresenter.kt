/*
 * Keeps the price picker in step with the shared hot show state held by HotShowConnector. On
 * create it announces its screen and shows the goal options with the saved goal preselected. On a
 * pick it writes the chosen goal into the state, persists it, republishes it and closes the
 * screen.
 */
package com.brinorel.feature.live.hotshow.price

import com.brinorel.feature.live.hotshow.HotShowConnector
import com.brinorel.feature.live.hotshow.model.HotShowSettingsScreen
import com.brinorel.session.UserPreferences

class HotShowPricePickerPresenter(
    private val hotShowConnector: HotShowConnector,
    private val sharedPreferencesHelper: UserPreferences,
) : HotShowPricePickerContract.Presenter() {

    /**
     * blockingFirst holds up construction until stateSubject emits; the subscription in create
     * then replaces this with each later state.
     */
    private var hotShowState = hotShowConnector.stateSubject.blockingFirst()
    private var prices = priceOptions

    private var selectedPrice: Int? = null

    companion object {
        private val priceOptions =
            listOf(500, 1000, 5000, 10000, 15000, 30000, 50000, 75000, 100000, 200000, 300000, 400000, 500000, 750000, 1000000)
    }

    override fun create() {
        hotShowConnector.screen().onNext(HotShowSettingsScreen.PRICE_PICKER_SCREEN)
        selectedPrice = hotShowState.goal
        addDisposable(hotShowConnector.stateSubject.subscribe {
            hotShowState = it
        })
        view?.showPrices(prices, selectedPrice)
    }

    override fun selectPrice(index: Int) {
        // Positions outside 0..14 give null and clear the goal; position 3 gives 10000.
        selectedPrice = prices.getOrNull(index)
        hotShowState?.goal = selectedPrice
        // The state is stored before it is republished. The emitted object is the one changed in
        // place, so its holders already see the new goal.
        sharedPreferencesHelper.setHotShowSettingsState(hotShowState)
        hotShowConnector.stateSubject.onNext(hotShowState)
        view?.navigateBack()
    }

}
