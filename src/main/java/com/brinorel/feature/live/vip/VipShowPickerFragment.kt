package com.brinorel.feature.live.vip

import androidx.fragment.app.Fragment

/** Lets the performer pick a VIP show in the live screen's VIP panel. */
class VipShowPickerFragment : Fragment()
