/*
 * Drives the go-live settings screen: start() begins loading the live-show charge and the
 * action-request count, and sets the surprise-sounds switch from stored preferences. The pricing
 * result lands in pricingVM, the single source for the charge row's visibility, its displayed
 * amount and the price dialog. Both loads share a counter, so the loading indicator stays up until
 * the last of them finishes, while saving a new price shows and hides it directly. Each use-case
 * subscription is passed to addDisposable, and every view call goes through view?, so a callback
 * that arrives with no view attached changes nothing on screen.
 */
package com.brinorel.settings.golive

import com.brinorel.common.base.ViewErrorMapper
import com.brinorel.image.ResourceProvider
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.session.UserPreferences
import com.brinorel.settings.SettingsColors
import com.brinorel.settings.SettingsStrings
import com.brinorel.settings.golive.pricing.mapping.PerformerActionPricingMapper
import com.brinorel.settings.golive.pricing.selection.PriceSelection
import com.brinorel.settings.golive.usecase.ActiveActionCountUseCase
import com.brinorel.settings.golive.usecase.PricingUseCase
import com.brinorel.settings.golive.usecase.UpdatePriceUseCase
import com.brinorel.ui.helpers.HighlightUtils
import com.brinorel.ui.view.item.PriceOption
import java.util.concurrent.atomic.AtomicInteger

class GoLiveSettingsPresenter(
    private val getLiveShowChargeAmountUseCase: PricingUseCase,
    private val setLiveShowChargeAmountUseCase: UpdatePriceUseCase,
    private val getEnabledCoinBasedActionsCountUseCase: ActiveActionCountUseCase,
    private val sharedPreferencesHelper: UserPreferences,
    private val goLiveSettingsMapper: PerformerActionPricingMapper,
    private val viewErrorMapper: ViewErrorMapper,
    private val featureConfigHelper: RemoteConfigManager,
    private val resourceResolver: ResourceProvider,
    private val sessionPersistenceHelper: SessionPersistenceHelper
) : GoLiveSettingsContracts.Presenter() {

    /**
     * Number of loads in flight. Example: both loads start, giving 2; the charge finishes, giving
     * 1, and the indicator stays; the count finishes, giving 0, and it hides.
     */
    private val loadingCount = AtomicInteger(0)
    /**
     * Starts as a default PriceSelection and is replaced only when the pricing response carries
     * both action pricing and a credit type; onPriceSelected changes its selectedPrice after a
     * successful save.
     */
    private var pricingVM: PriceSelection = PriceSelection()

    override fun start() {
        loadLiveShowChargeAmount()
        loadActionRequests()
        view?.setSurpriseSoundsChecked(sharedPreferencesHelper.getSurpriseSoundsEnabled())
    }

    override fun setSurpriseSoundsEnabled(enabled: Boolean) {
        sharedPreferencesHelper.setSurpriseSoundsEnabled(enabled)
    }

    override fun onPriceSelected(priceVM: PriceOption) {
        // Params are set before execute so this request carries the chosen price; pricingVM and
        // the row change only on success, so a failed save leaves the previous price displayed.
        setLiveShowChargeAmountUseCase.updateParams(priceVM.price)
        addDisposable(
            setLiveShowChargeAmountUseCase.execute(
                onSubscribe = {
                    view?.showLoading()
                },
                onSuccess = {
                    pricingVM.selectedPrice = priceVM
                    updateChargeDisplay()
                    view?.hideLoading()
                },
                onError = {
                    view?.hideLoading()
                    view?.showError(viewErrorMapper.map(it))
                }
            )
        )
    }

    private fun loadLiveShowChargeAmount() {
        // With private price settings off, nothing is fetched and the row's visibility follows the
        // options of the current pricingVM.
        if (!featureConfigHelper.isPrivatePriceSettingsEnabled()) {
            updateChargeVisibility()
            return
        }

        addDisposable(
            getLiveShowChargeAmountUseCase.execute(
                onSubscribe = {
                    beginLoading()
                },
                onSuccess = { pricingDTO ->
                    pricingDTO.actionPricing?.let { actionPricing ->
                        pricingDTO.creditType?.let { creditType ->
                            pricingVM =
                                goLiveSettingsMapper.mapToPriceSelection(actionPricing, creditType)
                        }
                    }
                    updateChargeVisibility()
                    updateChargeDisplay()
                    endLoading()
                },
                onError = {
                    endLoading()
                    updateChargeVisibility()
                    view?.showError(viewErrorMapper.map(it))
                }
            )
        )
    }

    private fun updateChargeVisibility() {
        // The charge row is shown only when there is at least one price option to pick from.
        view?.setLiveShowChargeVisible(pricingVM.options.isNotEmpty())
    }

    private fun updateChargeDisplay() {
        view?.setLiveShowCharge(pricingVM.selectedPrice?.price)
    }

    override fun onLiveShowChargeClicked() {
        // No dialog opens when there are no options, which matches the row being hidden.
        if (pricingVM.options?.isEmpty() == true) return

        view?.showPricingDialog(pricingVM)
    }

    private fun loadActionRequests() {
        // Requires a loaded performer whose actions-request flag is false and the remote flag
        // switched on; a null performer counts as disabled.
        val isActionRequestEnabled = sessionPersistenceHelper.performer?.isActionsRequestDisabled == false
                && featureConfigHelper.isGoLiveActionRequestsEnabled()
        view?.setActionRequestsVisible(isActionRequestEnabled)
        if (isActionRequestEnabled) {
            addDisposable(
                getEnabledCoinBasedActionsCountUseCase.execute(
                    onSubscribe = { beginLoading() },
                    onSuccess = { count ->
                        val actionsLimit = 5
                        val text: String
                        val color: Int
                        if (count < actionsLimit) {
                            // A count below actionsLimit (5) shows a red prompt; otherwise a grey
                            // formatted count is shown. A count of 3 gives the prompt in
                            // bright_red; 5 or 7 gives the active-count string in text_color_grey.
                            text = resourceResolver.getString(SettingsStrings.action_requests_settings_accessory_description)
                            color = SettingsColors.bright_red
                        } else {
                            text = resourceResolver.getFormattedString(
                                SettingsStrings.action_requests_settings_active_count,
                                count
                            )
                            color = SettingsColors.text_color_grey
                        }
                        view?.setActionRequestsText(text, resourceResolver.getColor(color))
                        val hintHighlight: String = resourceResolver.getFormattedString(
                            SettingsStrings.action_requests_settings_subtitle_highlighted,
                            actionsLimit
                        )
                        val hintText: String = resourceResolver.getFormattedString(
                            SettingsStrings.action_requests_settings_subtitle, actionsLimit
                        )
                        view?.setActionRequestsHint(HighlightUtils.highlight(hintText, hintHighlight))
                        endLoading()
                    },
                    onError = {
                        endLoading()
                        view?.showError(viewErrorMapper.map(it))
                    }
                )
            )
        }
    }

    private fun beginLoading() {
        view?.showLoading()
        // Each call must be matched by exactly one endLoading, in onSuccess or onError, or the
        // count never returns to zero and the indicator stays shown.
        loadingCount.incrementAndGet()
    }

    // Hides the loading indicator only once every pending request has finished.
    private fun endLoading() {
        if (loadingCount.decrementAndGet() == 0) {
            view?.hideLoading()
        }
    }
}
