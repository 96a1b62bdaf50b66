package com.brinorel.feature.live.vip

import androidx.fragment.app.Fragment

/** The live screen's VIP show panel. */
class VipShowComponent : Fragment()
