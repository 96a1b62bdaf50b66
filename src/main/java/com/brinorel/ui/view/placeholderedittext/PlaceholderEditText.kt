package com.brinorel.ui.view.placeholderedittext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * A message field that can hold one placeholder: the field shows the placeholder's word, [templateText] gives
 * the message with the placeholder's token in its place. Adding it is offered while the message has none.
 */
class PlaceholderEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatEditText(context, attrs) {

    interface Callback {
        fun onTemplateChanged(template: String)
        fun onPlaceholderEnabledChanged(enabled: Boolean)
    }

    private var callback: Callback? = null
    private var mode: Placeholder.PlaceholderMode? = null

    private val shownWord: String?
        get() = mode?.let { context.getString(it.placeholder.uiPlaceholder) }

    /** The message as sent: the shown word replaced by the placeholder's token. */
    val templateText: String
        get() {
            val word = shownWord ?: return text.toString()
            return text.toString().replace(word, mode!!.placeholder.placeholder)
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                callback?.onTemplateChanged(templateText)
                callback?.onPlaceholderEnabledChanged(canAddPlaceholder())
            }
        })
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun setPlaceholderMode(placeholderMode: Placeholder.PlaceholderMode, maxLength: Int) {
        mode = placeholderMode
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
        callback?.onPlaceholderEnabledChanged(canAddPlaceholder())
    }

    /** Puts the placeholder's word at the cursor. */
    fun addPlaceholder() {
        val word = shownWord ?: return
        if (!canAddPlaceholder()) return
        text?.insert(selectionStart.coerceAtLeast(0), word)
    }

    private fun canAddPlaceholder(): Boolean {
        val word = shownWord ?: return false
        return !text.toString().contains(word)
    }
}
