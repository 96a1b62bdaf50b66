package com.brinorel.feature.live.hotshow

import androidx.fragment.app.Fragment

/** The live screen's hot show panel. */
class HotShowComponent : Fragment()
