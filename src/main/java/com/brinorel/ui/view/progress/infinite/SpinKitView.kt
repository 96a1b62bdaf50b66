package com.brinorel.ui.view.progress.infinite

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinner shown while something loads for an unknown time. */
class SpinKitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs) {
    init {
        isIndeterminate = true
    }
}
