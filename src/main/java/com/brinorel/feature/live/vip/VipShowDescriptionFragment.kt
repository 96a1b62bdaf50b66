package com.brinorel.feature.live.vip

import androidx.fragment.app.Fragment

/** Describes the VIP show in the live screen's VIP panel. */
class VipShowDescriptionFragment : Fragment()
