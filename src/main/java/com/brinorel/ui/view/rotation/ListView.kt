package com.brinorel.ui.view.rotation

import android.view.View

/** A list that is told which of its rows was picked. */
interface ListView {
    fun onChildClick(view: View)
}
