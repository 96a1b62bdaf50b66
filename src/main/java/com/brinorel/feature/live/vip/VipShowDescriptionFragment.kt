package com.brinorel.feature.live.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.brinorel.modelcenter.R

/** Describes the VIP show in the live screen's VIP panel; its button goes on to the show's settings. */
class VipShowDescriptionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vip_show_description, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btnVipShowSettings).setOnClickListener {
            findNavController().navigate(R.id.vipShowSettingsFragment)
        }
    }
}
