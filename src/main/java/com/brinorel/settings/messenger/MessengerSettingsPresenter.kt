/*
 * Keeps the message price and the blurred-media preference in step between the session, the
 * backend and the screen. The constructor reads the price and options from stored performer
 * pricing; create shows them, reloads the performer and reads both again; a picked price is shown
 * at once and sent through UpdatePriceUseCase. Subscriptions go through addDisposable.
 */
package com.brinorel.settings.messenger

import com.brinorel.audio.AppLogger
import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.core.domain.usecase.execute
import com.brinorel.core.domain.usecase.executeWithResult
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.session.UserPreferences
import com.brinorel.performers.PerformerListUseCase
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.settings.messenger.usecase.UpdatePriceUseCase
import com.brinorel.ui.view.item.PriceOption

class MessengerSettingsPresenter(
    private val getActivePerformerUseCase: PerformerListUseCase,
    private val updateMessagePriceUseCase: UpdatePriceUseCase,
    private val sharedPreferencesHelper: UserPreferences,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val pricesMapper: PricesMapperFacade,
    private val viewErrorMapper: ViewErrorMapper
) : MessengerSettingsContract.Presenter() {

    private var selectedPrice: PriceOption

    private var options: List<PriceOption>

    /**
     * Construction throws IllegalStateException when stored pricing lacks a message price or
     * options, so this presenter can only be built once pricing is in the session.
     */
    init {
        val messagePrice = sessionPersistenceHelper.getPerformerPricing()?.message?.price
            ?: throw IllegalStateException("Message price is null from BE")
        selectedPrice = pricesMapper.mapPrice(messagePrice)

        options = sessionPersistenceHelper.getPerformerPricing()?.message?.options?.let {
            pricesMapper.mapPricesWithDefaultCredit(it)
        } ?: throw IllegalStateException("Message price is null from BE")
    }

    /**
     * Sends whatever selectedPrice holds, so it must be set first; on failure an error is shown
     * but the new price stays on screen.
     */
    private fun updateMessagePrice() {
        updateMessagePriceUseCase.updateParams(selectedPrice.value)
        addDisposable(
            updateMessagePriceUseCase.execute(
                onNext = {
                    AppLogger.log("UpdateMessagePriceUseCaseSubscriber: success")
                }, onError = {
                    getView()?.showError(viewErrorMapper.map(it))
                }
            )
        )
    }

    private fun setSelectedPrice(price: PriceOption) {
        selectedPrice = price
        getView()?.showPrice(selectedPrice)
    }

    override fun create() {
        // Shows the price read in the constructor while the reload is still running.
        setSelectedPrice(selectedPrice)

        getView()?.setBlurMediaChecked(sharedPreferencesHelper.getLoadBlurMedia())

        // After the reload, options and price are read from the session again; a price of 7.5 with
        // options [5.0, 10.0] matches none, so it is mapped on its own. A missing price or options
        // throws inside onNext.
        addDisposable(
            getActivePerformerUseCase.executeWithResult(
                onNext = { _ ->
                    getView()?.hideLoading()

                    options = sessionPersistenceHelper.getPerformerPricing()?.message?.options?.let {
                        pricesMapper.mapPricesWithDefaultCredit(it)
                    } ?: throw IllegalStateException("Message price is null from BE")

                    val messagePrice =
                        sessionPersistenceHelper.getPerformerPricing()?.message?.price
                            ?: throw IllegalStateException("Message price is null from BE")

                    val priceOption = options.find { it.value == messagePrice.toFloat() }
                        ?: pricesMapper.mapPrice(messagePrice)
                    setSelectedPrice(priceOption)
                }, onError = {
                    getView()?.showError(viewErrorMapper.map(it))
                    getView()?.hideLoading()
                }
            )
        )
    }

    override fun blurMediaStateChanged(enabled: Boolean) {
        sharedPreferencesHelper.setLoadBlurMedia(enabled)
    }

    override fun onPriceClicked() {
        getView()?.showPriceOptions(options, selectedPrice)
    }

    override fun onPriceSelected(price: PriceOption) {
        setSelectedPrice(price)
        updateMessagePrice()
    }
}
