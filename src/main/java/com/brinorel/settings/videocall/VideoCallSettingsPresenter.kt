/*
 * Drives the video call settings screen. On create it asks the server whether video calls are
 * enabled, sets the switch, then builds the price options from the pricing stored in the session.
 * The options and the selected price are the shared state: the price dialog opens only once
 * options exist, and a pick becomes the selected price only after the server accepts it. Toggling
 * the switch sends the new state and flips the switch back if the request fails.
 */
package com.brinorel.settings.videocall

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.settings.videocall.usecase.UpdateVideoCallPriceUseCase
import com.brinorel.ui.helpers.toCreditType
import com.brinorel.ui.view.item.PriceOption
import com.brinorel.videocall.usecase.IsVideoCallActiveUseCase
import com.brinorel.videocall.usecase.SetVideoCallEnabledUseCase

/**
 * The video call settings: whether the performer takes video calls (as the server has it) and the
 * price of a minute, picked from the performer's options.
 */
class VideoCallSettingsPresenter(
    private val isVideoCallActiveUseCase: IsVideoCallActiveUseCase,
    private val setVideoCallEnabledUseCase: SetVideoCallEnabledUseCase,
    private val updateVideoCallPriceUseCase: UpdateVideoCallPriceUseCase,
    private val sessionPersistenceHelper: SessionPersistenceHelper,
    private val pricesMapper: PricesMapperFacade,
    private val viewErrorMapper: ViewErrorMapper
) : VideoCallSettingsContract.Presenter() {

    /**
     * Empty until showPricing finds video call pricing; while empty, price clicks do nothing.
     */
    private var options: List<PriceOption> = emptyList()
    private var selectedPrice: PriceOption? = null

    override fun create() {
        // Loading stays visible until the status request ends either way.
        view?.showLoading()
        addDisposable(isVideoCallActiveUseCase.execute(
            onSuccess = { enabled ->
                view?.hideLoading()
                view?.setVideoCallEnabled(enabled)
                showPricing()
            },
            onError = {
                view?.hideLoading()
                view?.showError(viewErrorMapper.map(it))
            }
        ))
    }

    /** The prices as the performer was last read (reading the video call state reads it). */
    private fun showPricing() {
        val pricing = sessionPersistenceHelper.getPerformerPricing()
        // Without video call pricing nothing is shown and the options stay empty.
        val videoCall = pricing?.videoCall ?: return
        val creditType = pricing.toCreditType()
        options = pricesMapper.mapPrices(videoCall.options.orEmpty(), creditType)
        // A stored price of 30 selects the option priced 30.0; a price not among the options gets
        // an entry of its own that is outside the list.
        selectedPrice = videoCall.price?.let { price -> options.find { it.price == price.toFloat() } ?: pricesMapper.createPrice(price, creditType) }
        selectedPrice?.let { view?.showPrice(it) }
    }

    override fun onPriceClicked() {
        // The selected price may be null, so the dialog can open with nothing marked.
        if (options.isNotEmpty()) view?.showPriceDialog(options, selectedPrice)
    }

    override fun selectPrice(priceOption: PriceOption) {
        // The price is set as params before execute, because the use case reads params when it
        // builds its request.
        updateVideoCallPriceUseCase.updateParams(priceOption.price)
        addDisposable(updateVideoCallPriceUseCase.execute(
            onSuccess = {
                selectedPrice = priceOption
                view?.showPrice(priceOption)
            },
            onError = { view?.showError(viewErrorMapper.map(it)) }
        ))
    }

    override fun setVideoCallEnabled(enabled: Boolean) {
        setVideoCallEnabledUseCase.updateParams(enabled)
        // On failure the switch is set to the opposite value, undoing the change the user made.
        addDisposable(setVideoCallEnabledUseCase.execute(
            onSuccess = { view?.setVideoCallEnabled(enabled) },
            onError = {
                view?.setVideoCallEnabled(!enabled)
                view?.showError(viewErrorMapper.map(it))
            }
        ))
    }
}
