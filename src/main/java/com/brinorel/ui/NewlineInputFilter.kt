package com.brinorel.ui

import android.text.InputFilter
import android.text.Spanned

class NewlineInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Any newline in the inserted range rejects the entire insertion, including pasted text.
        for (i in start until end) {
            if (source[i] == '\n') {
                return ""
            }
        }
        return null
    }

}
