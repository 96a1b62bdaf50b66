/*
 * Shows the hot show credit goal choices as currency-formatted labels in a NumberPicker, with the
 * session's currency icon beside it. The presenter fills the wheel through showPrices and closes
 * the screen with navigateBack. The button only passes the wheel's index, which the presenter maps
 * back to an amount. The currency type comes from the session's pricing and may be absent.
 */
package com.brinorel.feature.live.hotshow.price

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import androidx.navigation.fragment.findNavController
import com.brinorel.ViewIds
import com.brinorel.audio.ComponentHolder
import com.brinorel.di2.InjectionComponent
import com.brinorel.feature.influencery.mystory.preview.BaseMvpFragment
import com.brinorel.modelcenter.R
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.ui.helpers.formatToCurrencyString
import com.brinorel.ui.helpers.getCurrencyIconDrawable
import com.brinorel.ui.helpers.toCreditType
import org.openapitools.client.models.PerformerPricingCreditDTO
import javax.inject.Inject

class HotShowPricePickerFragment : BaseMvpFragment<HotShowPricePickerContract.Presenter>(),
    HotShowPricePickerView {

    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    override fun inject() {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_show_price_picker
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No wrap-around, so the wheel stops at the smallest and the largest goal.
        requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).wrapSelectorWheel = false
        requireView().findViewById<Button>(ViewIds.btnSet).setOnClickListener {
            val priceIndex =
                requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).value
            presenter.selectPrice(priceIndex)
        }
        // With no session pricing the drawable is null, which leaves the icon view empty.
        requireView().findViewById<ImageView>(ViewIds.ivIcon).setImageDrawable(
            getPricingCredit()?.let { it.getCurrencyIconDrawable(requireContext()) }
        )
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun showPrices(prices: List<Int>, selectedPrice: Int?) {
        // Fifteen options give positions 0..14; the labels below supply exactly one string per
        // position.
        requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).maxValue = prices.size - 1
        requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).displayedValues =
            prices
                .map {
                    // The currency type is looked up again from the session for every label.
                    formatToCurrencyString(
                        it,
                        getPricingCredit()
                    )
                }
                .toTypedArray()
        selectedPrice?.let {
            // Converts the saved goal into its position, e.g. 10000 sits at index 3.
            requireView().findViewById<NumberPicker>(ViewIds.npPricePicker).value =
                prices.indexOfFirst { it == selectedPrice }
        }
    }

    /**
     * Reads the session's pricing and converts it to a credit type; the result is null at least
     * whenever the session has no pricing.
     */
    private fun getPricingCredit(): PerformerPricingCreditDTO? {
        return sessionPersistenceHelper.pricing?.toCreditType()
    }
}
