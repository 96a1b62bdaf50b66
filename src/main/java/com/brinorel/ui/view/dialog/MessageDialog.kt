/*
 * Plain dialog with a title, a message, a remark and up to two buttons, each button with its own
 * callback. onCreate inflates the layout, fills message and remark and wires the buttons. Then
 * applyTexts sets the title and button labels, and any label left null keeps the layout's own
 * text. Only button presses reach onClick; a back press cancels without calling onNegativeClick.
 */
package com.brinorel.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.brinorel.ui.ExpandableIds
import com.brinorel.ui.LayoutIds
import com.brinorel.ui.helpers.ViewUtils

class MessageDialog(
    context: Context,
    private val title: String? = null,
    private val message: String? = null,
    private val remark: String? = null,
    private val positiveText: String? = null,
    private val negativeText: String? = null,
    private val showNegative: Boolean = true,
    private val onPositiveClick: () -> Unit = { // default do nothing
    },
    private val onNegativeClick: () -> Unit = { // default do nothing
    },
) : Dialog(context), DialogInterface.OnClickListener {

    // Runs at the end of onCreate, since the views it looks up exist only after setContentView.
    private fun applyTexts() {
        showTitle(title)
        bindNegativeButton(negativeText)
        bindPositiveButton(positiveText)
    }

    private fun bindNegativeButton(text: String?) {
        if (showNegative) {
            ViewUtils.show(findViewById<Button>(ExpandableIds.btnNegative))
            if (text != null) {
                findViewById<Button>(ExpandableIds.btnNegative).text = text
            }
        } else {
            ViewUtils.hide(findViewById<Button>(ExpandableIds.btnNegative))
        }
    }

    private fun bindPositiveButton(text: String?) {
        if (text != null) {
            findViewById<Button>(ExpandableIds.btnPositive).text = text
        }
    }

    // Public so the title can be changed while the dialog is shown; works only once onCreate has
    // set the content view.
    fun showTitle(title: String?) {
        findViewById<TextView>(ExpandableIds.tvTitle).text = title
        ViewUtils.setGone(findViewById<TextView>(ExpandableIds.tvTitle), title.isNullOrBlank())
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            BUTTON_POSITIVE -> onPositiveClick()
            BUTTON_NEGATIVE -> onNegativeClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(LayoutIds.dialog_base_text_container, null)
        // The message row is hidden only for an empty string, so a null message still leaves it
        // visible, while the remark row is hidden when null or blank.
        ViewUtils.setGone(layout.findViewById<TextView>(ExpandableIds.tvText), message?.isEmpty() == true)
        layout.findViewById<TextView>(ExpandableIds.tvText).text = message
        ViewUtils.setGone(layout.findViewById<TextView>(ExpandableIds.tvRemark), remark.isNullOrBlank())
        layout.findViewById<TextView>(ExpandableIds.tvRemark).text = remark
        setContentView(layout)

        // Transparent window background, so the layout's own background is what shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Each button runs its callback before the dialog closes: negative then cancel(), positive
        // then dismiss().
        layout.findViewById<Button>(ExpandableIds.btnNegative).setOnClickListener {
            this.onClick(this, BUTTON_NEGATIVE)
            cancel()
        }
        layout.findViewById<Button>(ExpandableIds.btnPositive).setOnClickListener {
            this.onClick(this, BUTTON_POSITIVE)
            dismiss()
        }
        applyTexts()
    }
}
