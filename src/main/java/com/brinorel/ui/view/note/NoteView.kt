/*
 * A note widget that switches between a read-only text view and an emoji edit field, and keeps a
 * hidden measuring text view in step so the editor's font size fits the note. The sizer property
 * runs the layout inflation, and Kotlin runs property initializers and init blocks in declaration
 * order, so the sizer must stay above the init block, which looks up the inflated views. Each edit
 * copies the text into the display and measuring views, asks the sizer for a pixel size and
 * applies it to both the measuring view and the editor. showEditor and showText move the text
 * between the two visible views.
 */
package com.brinorel.ui.view.note

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.emoji.widget.EmojiAppCompatEditText
import com.brinorel.ViewIds
import com.brinorel.audio.inflate
import com.brinorel.modelcenter.R
import com.brinorel.ui.helpers.conceal
import com.brinorel.ui.helpers.hide
import com.brinorel.ui.helpers.show
import kotlin.math.max
import softkeyboard.support.android.event.util.KeyboardUtil

class NoteView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attr, defStyle) {

    /**
     * Inflating here, rather than in init, makes tvTempNote exist before AutoSizeTextHelper is
     * given it.
     */
    private val sizer = run {

        inflate(R.layout.component_create_note_view, attachToParent = true)
        // With clipping off, children may draw past this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false
        // Candidate text sizes, converted from sp to pixels
        AutoSizeTextHelper(
            findViewById(ViewIds.tvTempNote),
            fontSizeRange.map { spToPx(it.toFloat()) }.toTypedArray()
        )
    }

    init {
        findViewById<TextView>(ViewIds.tvNote).setOnClickListener { showEditor() }
        findViewById<EmojiAppCompatEditText>(ViewIds.etNote).also {
            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Mirroring every edit into tvNote means getText and showText see the latest
                    // text even while the editor is open.
                    findViewById<TextView>(ViewIds.tvNote).text = s.toString()
                    findViewById<TextView>(ViewIds.tvTempNote).text = s.toString()
                    val computed = sizer.computeTextSize()
                    // The candidates were already converted to pixels, so the result is applied
                    // with COMPLEX_UNIT_PX rather than sp.
                    findViewById<TextView>(ViewIds.tvTempNote).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        computed
                    )
                    findViewById<EmojiAppCompatEditText>(ViewIds.etNote).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        computed
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })
        }
    }

    /**
     * Extra watchers are attached only to the editor, so they see typed edits but not direct
     * changes to tvNote.
     */
    fun addTextWatcher(textWatcher: TextWatcher) {
        findViewById<EmojiAppCompatEditText>(ViewIds.etNote).addTextChangedListener(textWatcher)
    }

    /**
     * Copies the edited text back to the display view before hiding the editor.
     */
    fun showText() {
        findViewById<TextView>(ViewIds.tvNote)
            .text = findViewById<EmojiAppCompatEditText>(ViewIds.etNote).text
        findViewById<EmojiAppCompatEditText>(ViewIds.etNote).hide()
        findViewById<TextView>(ViewIds.tvNote).show()
    }

    fun showEditor() {
        findViewById<EmojiAppCompatEditText>(ViewIds.etNote)
            .setText(findViewById<TextView>(ViewIds.tvNote).text)
        findViewById<EmojiAppCompatEditText>(ViewIds.etNote).show()
        findViewById<TextView>(ViewIds.tvNote).conceal()

        findViewById<EmojiAppCompatEditText>(ViewIds.etNote).requestFocus()
        KeyboardUtil.showKeyboard(context, findViewById(ViewIds.etNote))
        // After setText both views hold the same text, so tvNote's length puts the caret at the
        // end of the editor's text.
        findViewById<EmojiAppCompatEditText>(ViewIds.etNote).setSelection(
            findViewById<TextView>(ViewIds.tvNote).text.length
        )
    }

    /**
     * With a scaled density of 2.0, 10 sp becomes 20 px; toInt drops any fractional pixel.
     */
    fun spToPx(sp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        ).toInt()
    }

    fun getText(): String {
        return findViewById<TextView>(ViewIds.tvNote).text.toString()
    }

    fun getTextLength(): Int {

        // A null editor text counts as 0; taking the max covers whichever view holds the longer
        // text.
        val editTextLength = findViewById<EmojiAppCompatEditText>(ViewIds.etNote)
            .text?.length ?: 0
        val textLength = findViewById<TextView>(ViewIds.tvNote).text.length
        return max(editTextLength, textLength)
    }

    /**
     * The editor and the measuring view get the same margin so they keep matching bounds.
     */
    fun setEditTextBottomMargin(bottomMargin: Int) {
        findViewById<EmojiAppCompatEditText>(ViewIds.etNote).updateLayoutParams<LayoutParams> {
            this.bottomMargin = bottomMargin
        }
        findViewById<TextView>(ViewIds.tvTempNote).updateLayoutParams<LayoutParams> {
            this.bottomMargin = bottomMargin
        }
    }

    companion object {

        /**
         * The inclusive range gives 27 candidate sizes, from 10 to 36 sp.
         */
        private val fontSizeRange = (10..36)
    }
}
