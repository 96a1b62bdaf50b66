package com.brinorel.ui.helpers

import android.text.InputFilter
import android.widget.TextView

/** Adds [filter] after the filters the field already has. */
fun TextView.addFilter(filter: InputFilter) {
    filters = filters + filter
}
