/*
 * Hosts the action requests settings list and forwards user input to the presenter. Row clicks and
 * swipes in ActionsAdapter call the presenter with the action id. The presenter calls back through
 * showActions, showPriceSelector and the loading methods. A choice made in the price dialog goes
 * back as updateActionPrice with that option's price.
 */
package com.brinorel.settings.golive.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brinorel.common.base.BaseFragment
import com.brinorel.audio.ComponentHolder
import com.brinorel.settings.SettingsIds
import com.brinorel.settings.SettingsLayouts
import com.brinorel.settings.SettingsStrings
import com.brinorel.settings.golive.actions.adapter.ActionsAdapter
import com.brinorel.settings.golive.actions.mapping.Action
import com.brinorel.settings.injection.SettingsFragmentInjector
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show
import com.brinorel.ui.view.item.ListItemView
import com.brinorel.ui.view.item.PriceOption

class ActionRequestsSettingsFragment :
    BaseFragment<ActionRequestsSettingsContracts.Presenter>(), ActionRequestsSettingsView {

    /**
     * Built at field initialization, before onViewCreated. The lambdas read presenter only when a
     * row is clicked or swiped, and each passes the action id.
     */
    private val adapter = ActionsAdapter(
        onItemClicked = {
            presenter.openPriceSelector(it)
        },
        onItemSwiped = { presenter.deactivateAction(it) },
    )

    override fun injectDependencies() {
        ComponentHolder.getComponent<SettingsFragmentInjector>().injectActionRequestsSettings(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(SettingsLayouts.fragment_action_requests_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The RecyclerView needs both a layout manager and this adapter before lists submitted
        // through showActions can be displayed.
        view.findViewById<RecyclerView>(SettingsIds.rvActions).layoutManager =
            LinearLayoutManager(requireContext())
        view.findViewById<RecyclerView>(SettingsIds.rvActions).adapter = adapter
    }

    override fun showActions(actions: List<Action>) {
        adapter.submitList(actions)
    }

    override fun showPriceSelector(
        actionId: Int,
        prices: List<PriceOption>,
        selected: PriceOption?,
    ) {
        // The dialog opens with selected already chosen, which may be null. The chosen item's
        // price is sent for actionId, and a price of 0 deactivates the action in the presenter.
        ListItemView(
            requireContext(),
            selected,
            prices,
            getString(SettingsStrings.action_requests_set_a_price_title)
        ) { item ->
            presenter.updateActionPrice(actionId, item.price)
        }.show()
    }

    override fun showLoading() {
        requireView().findViewById<FrameLayout>(SettingsIds.flLoading).show()
    }

    override fun hideLoading() {
        requireView().findViewById<FrameLayout>(SettingsIds.flLoading).hide()
    }
}
