package com.brinorel.ui

import android.text.InputFilter
import android.text.Spanned

class ControlCharInputFilter : InputFilter {

    // Rejects input that contains surrogate characters or other symbols (such as emoji)
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // One rejected character anywhere in the inserted range discards the whole insertion.
        for (i in start until end) {
            when (Character.getType(source[i])) {
                Character.SURROGATE.toInt(),
                Character.OTHER_SYMBOL.toInt(),
                -> {
                    // Returning an empty string drops the inserted text; null below keeps it
                    // unchanged.
                    return ""
                }
            }
        }
        return null
    }

}
