/*
 * Shows the messenger settings screen and relays input to the presenter: the switch and price row
 * send events, and the presenter calls back into showPrice, showPriceOptions and
 * setBlurMediaChecked. Listeners are attached in onViewCreated, so the rows react only once the
 * view exists.
 */
package com.brinorel.settings.messenger

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseFragment
import com.brinorel.settings.SettingsIds
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.SettingsStrings
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.ui.helpers.formatWithIconView
import com.brinorel.ui.view.item.ListItemView
import com.brinorel.ui.view.item.PriceOption
import com.brinorel.ui.view.navigation.NavigationItem
import com.brinorel.ui.view.navigation.SwitchButtonNavigationItem
import com.brinorel.ui.view.navigation.TextNavigationItem

class MessengerSettingsFragment : BaseFragment<MessengerSettingsContract.Presenter>(),
    MessengerSettingsView {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(SettingsLayouts.fragment_messenger_settings, container, false)
    }

    override fun showPrice(price: PriceOption) {
        // The row is looked up again on each call; requireView throws IllegalStateException if
        // this runs while no view exists.
        requireView().findViewById<TextNavigationItem>(SettingsIds.tvniPrice).apply {
            setText(price.formatWithIconView(tvText))
        }
    }

    override fun showPriceOptions(prices: List<PriceOption>, selectedPrice: PriceOption?) {
        // Opens a new list each time with the current selection marked; a picked entry goes back
        // to the presenter, which shows and saves it.
        ListItemView(
            requireContext(),
            selectedPrice,
            prices,
            getString(SettingsStrings.mycontent_post_select_price)
        ) { newPriceSelected ->
            presenter.onPriceSelected(newPriceSelected)
        }.show()
    }

    /**
     * Throws ClassCastException if the held component does not implement SettingsFragmentInjector.
     */
    override fun injectDependencies() {
        (ComponentHolder.component as SettingsFragmentInjector)
            .injectMessengerSettings(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<NavigationItem>(SettingsIds.niBlockedMembers).setOnClickListener {
            findNavController()
                .navigate(SettingsIds.action_messengerSettingsFragment_to_blockedMemberFragment)
        }

        // The switch passes its new checked state straight to the presenter, which stores it in
        // user preferences.
        view.findViewById<SwitchButtonNavigationItem>(SettingsIds.sniBlurMedia)
            .setCheckedChangeListener(presenter::blurMediaStateChanged)

        requireView().findViewById<TextNavigationItem>(SettingsIds.tvniPrice).setOnClickListener {
            presenter.onPriceClicked()
        }
    }

    override fun setBlurMediaChecked(checked: Boolean) {
        requireView().findViewById<SwitchButtonNavigationItem>(SettingsIds.sniBlurMedia)
            .setChecked(checked)
    }
}
