package com.brinorel.feature.live.vip.settings

import androidx.fragment.app.Fragment

/** The VIP show's settings in the live screen's VIP panel. */
class VipShowSettingsFragment : Fragment()
