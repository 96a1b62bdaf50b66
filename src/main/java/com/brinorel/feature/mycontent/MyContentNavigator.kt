package com.brinorel.feature.mycontent

import androidx.fragment.app.Fragment

/** Creates the profile tab's content feed. */
class MyContentNavigator {

    fun createMyContentFragment(): Fragment = MyContentComponent()
}
