/*
 * Opens and closes the soft keyboard through the InputMethodManager system service; setUp wires a
 * field so that pressing its search action closes the keyboard by calling hideKeyboard.
 */
package com.brinorel.ui.helpers

import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Shows the soft keyboard for a field, and closes it when a search field's action is pressed. */
object KeyboardUtils {
    fun showKeyboard(view: View) {
        // The field takes focus first, since the keyboard is shown for the focused view.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setUp(editText: EditText) {
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(view)
                view.clearFocus()
            }
            // Returning false leaves the action unconsumed, so the field's default handling still
            // runs.
            false
        }
    }
}
