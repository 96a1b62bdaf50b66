package com.brinorel.feature.mycontent

import androidx.fragment.app.Fragment

/** The profile tab's content feed. */
class MyContentComponent : Fragment()
