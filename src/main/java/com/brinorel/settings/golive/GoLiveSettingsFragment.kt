/*
 * Shows the go-live settings screen as a passive view: the presenter pushes text, hints,
 * visibility, switch state and loading state into it through the GoLiveSettingsView methods, while
 * onViewCreated wires row clicks and the switch back to the presenter. The action-requests row
 * navigates straight to another screen without going through the presenter. Every view method
 * finds its widget through requireView(), so they may be called only while the fragment's view
 * exists; otherwise requireView() throws IllegalStateException.
 */
package com.brinorel.settings.golive

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.navigation.fragment.findNavController
import com.brinorel.pricing.PricesMapperFacade
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseFragment
import com.brinorel.config.RemoteConfigManager
import com.brinorel.session.SessionPersistenceHelper
import com.brinorel.settings.SettingsDimens
import com.brinorel.settings.SettingsDrawables
import com.brinorel.settings.SettingsIds
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.SettingsStrings
import com.brinorel.settings.golive.pricing.selection.PriceSelection
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.ui.helpers.TextColorHelper
import com.brinorel.ui.helpers.ViewUtils
import com.brinorel.ui.helpers.formatWithIcon
import com.brinorel.ui.helpers.toCreditType
import com.brinorel.ui.view.item.ListItemView
import com.brinorel.ui.view.navigation.SwitchButtonNavigationItem
import com.brinorel.ui.view.navigation.TextNavigationItem
import javax.inject.Inject
import org.openapitools.client.models.PerformerPricingCreditDTO

class GoLiveSettingsFragment : BaseFragment<GoLiveSettingsContracts.Presenter>(), GoLiveSettingsView {

    /**
     * Read in setLiveShowCharge to pick the credit type that is shown beside the formatted amount.
     */
    @Inject
    lateinit var sessionPersistenceHelper: SessionPersistenceHelper

    @Inject
    lateinit var featureConfigHelper: RemoteConfigManager

    @Inject
    lateinit var tracker: PricesMapperFacade

    override fun showLoading() {
        // showLoading and hideLoading act on the same flLoading layout, so whichever is called
        // last decides what is shown.
        val loadingLayout: FrameLayout = requireView().findViewById(SettingsIds.flLoading)
        ViewUtils.show(loadingLayout)
    }

    override fun hideLoading() {
        val loadingLayout: FrameLayout = requireView().findViewById(SettingsIds.flLoading)
        ViewUtils.hide(loadingLayout)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(SettingsLayouts.fragment_go_live_settings, container, false)
    }

    override fun setActionRequestsText(text: String, @ColorInt color: Int) {
        // color must already be a resolved ColorInt, not a resource id; the presenter resolves it
        // through its resource provider before calling.
        val textView: TextView =
            requireView().findViewById<TextNavigationItem>(SettingsIds.tniActionRequests).tvText
        ViewUtils.show(textView)
        textView.setText(text)
        textView.gravity = Gravity.CENTER_VERTICAL
        textView.setTextColor(color)
        TextColorHelper.setEndIcon(textView, SettingsDrawables.ic_forward)
        textView.compoundDrawablePadding =
            textView.getResources().getDimensionPixelSize(SettingsDimens.size_12pt)
    }

    override fun setActionRequestsHint(subtitle: CharSequence) {
        requireView().findViewById<TextNavigationItem>(SettingsIds.tniActionRequests).setHint(subtitle)
    }

    override fun setActionRequestsVisible(visible: Boolean) {
        ViewUtils.setVisible(
            requireView().findViewById<TextNavigationItem>(SettingsIds.tniActionRequests),
            visible
        )
    }

    override fun setLiveShowCharge(amount: Float?) {
        // Falls back to CREDIT when no pricing is stored or it maps to no credit type.
        val creditType = sessionPersistenceHelper.getPricing()?.toCreditType() ?: PerformerPricingCreditDTO.CREDIT
        // A null amount passes null text to the row; otherwise the amount is formatted with the
        // credit-type icon in the row's own text color.
        requireView().findViewById<TextNavigationItem>(SettingsIds.tniLiveShowCharge)
            .setText(
                amount?.let {
                    it.formatWithIcon(
                        requireContext(), creditType,
                        textColor = requireView().findViewById<TextNavigationItem>(
                            SettingsIds.tniLiveShowCharge
                        ).textColor
                    )
                }
            )
    }

    override fun setLiveShowChargeVisible(visible: Boolean) {
        ViewUtils.setVisible(
            requireView().findViewById<TextNavigationItem>(SettingsIds.tniLiveShowCharge),
            visible
        )
    }

    override fun setSurpriseSoundsChecked(checked: Boolean) {
        requireView().findViewById<SwitchButtonNavigationItem>(SettingsIds.sniSurpriseSounds)
            .setChecked(checked)
    }

    /**
     * The shared component is cast to SettingsFragmentInjector; if it does not implement that
     * interface, the cast throws ClassCastException.
     */
    override fun inject() {
        (ComponentHolder.getComponent() as SettingsFragmentInjector).injectGoLiveSettings(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextNavigationItem>(SettingsIds.tniActionRequests)
            .setOnClickListener {
                findNavController().navigate(SettingsIds.action_goLiveSettingsFragment_to_actionRequestsSettingsFragment)
            }
        requireView().findViewById<TextNavigationItem>(SettingsIds.tniLiveShowCharge)
            .setOnClickListener {
                // The presenter ignores this click when there are no price options.
                presenter.onLiveShowChargeClicked()
            }
        requireView().findViewById<SwitchButtonNavigationItem>(SettingsIds.sniSurpriseSounds)
            .setCheckedChangeListener {
                // Each change the switch reports goes to the presenter, which stores it in user
                // preferences.
                presenter.setSurpriseSoundsEnabled(it)
            }
    }

    /**
     * Opens a price list preselected with the current price; the chosen option goes back to
     * onPriceSelected, which changes the row only after the save succeeds.
     */
    override fun showPricingDialog(liveShowPricingVM: PriceSelection) {
        ListItemView(
            requireContext(),
            selected = liveShowPricingVM.selectedPrice,
            items = liveShowPricingVM.options,
            title = getString(SettingsStrings.mycontent_post_select_price)
        ) {
            presenter.onPriceSelected(it)
        }.show()
    }
}
