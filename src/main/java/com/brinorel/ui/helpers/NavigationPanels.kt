package com.brinorel.ui.helpers

import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.XmlRes
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment

/**
 * A live screen's panel of pages: puts a navigation host for [graphId] (a graph under xml/) into
 * [containerId], unless one is there.
 */
fun DialogFragment.hostPages(@IdRes containerId: Int, @XmlRes graphId: Int) {
    if (childFragmentManager.findFragmentById(containerId) == null) {
        val host = NavHostFragment()
        childFragmentManager.beginTransaction().replace(containerId, host).commitNow()
        host.navController.setGraph(graphId)
    }
}

/** Lets a panel's window take the whole screen, once it is shown. */
fun DialogFragment.fillScreen() {
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
