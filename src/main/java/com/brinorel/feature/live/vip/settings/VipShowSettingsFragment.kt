/*
 * Reads the VIP show form only when start is tapped and hands it to the presenter, which sends it
 * on. Back goes up through the navigation controller that the presenter is given when the view is
 * made.
 */
package com.brinorel.feature.live.vip.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.fragment.findNavController
import com.brinorel.audio.ComponentHolder
import com.brinorel.common.base.BaseFragment
import com.brinorel.data.model.VipShowSettingsState
import com.brinorel.di2.InjectionComponent
import com.brinorel.modelcenter.R

/** The VIP show's settings in the live screen's VIP panel: what is shown, the credit goal, the lengths and the buy-in. */
class VipShowSettingsFragment : BaseFragment<VipShowSettingsContract.Presenter>(), VipShowSettingsContractView {

    override fun inject() {
        (ComponentHolder.getComponent() as InjectionComponent).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vip_show_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter needs this before either button works, because goBack navigates through
        // it.
        presenter.bindNavController(findNavController())
        view.findViewById<View>(R.id.btnVipShowStart).setOnClickListener { presenter.applySettings(settings(view)) }
        view.findViewById<View>(R.id.btnVipShowBack).setOnClickListener { presenter.goBack() }
    }

    /**
     * Built on each tap, so the fields' contents at that moment are what is sent; only the
     * description is trimmed.
     */
    private fun settings(view: View) = VipShowSettingsState(
        preShowLength = number(view, R.id.etVipPreShowLength),
        showLength = number(view, R.id.etVipShowLength),
        creditGoal = number(view, R.id.etVipCreditGoal),
        minimumBuyIn = number(view, R.id.etVipMinimumBuyIn),
        description = view.findViewById<EditText>(R.id.etVipDescription).text.toString().trim(),
    )

    /**
     * Parses the raw text without trimming: 15 gives 15, while empty text, 1.5, a leading space or
     * a number beyond Int range all give 0.
     */
    private fun number(view: View, id: Int) = view.findViewById<EditText>(id).text.toString().toIntOrNull() ?: 0
}
