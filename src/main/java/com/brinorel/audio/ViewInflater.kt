package com.brinorel.audio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * With attachToParent false the inflated view is returned unattached.
 */
fun ViewGroup.inflate(layout: Int, attachToParent: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layout, this, attachToParent)
}

/** The same inflation in the form the list adapters call it. */
object ViewInflater {
    fun inflate(parent: ViewGroup, layout: Int): View = parent.inflate(layout)
}
