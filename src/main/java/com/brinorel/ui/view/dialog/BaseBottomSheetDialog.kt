/*
 * Base for bottom sheet dialogs sharing one frame: a title, a content area filled by the subclass
 * and a done button. A subclass calls buildLayout from its own init; buildLayout asks createView
 * for the content, adds it to the container and wires the done button to onClick with
 * BUTTON_POSITIVE followed by dismiss.
 */
package com.brinorel.ui.view.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.brinorel.ui.ExpandableIds
import com.brinorel.ui.LayoutIds
import com.brinorel.ui.StyleIds
import com.brinorel.ui.helpers.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

abstract class BaseBottomSheetDialog(
    context: Context,
    private val title: String? = null,
    private val doneText: String? = null,
) : BottomSheetDialog(context, StyleIds.BottomSheetDialog), DialogInterface.OnClickListener {

    fun buildLayout() {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(LayoutIds.dialog_base_container, null)
        val container: FrameLayout = layout.findViewById(ExpandableIds.contentContainer)
        val view = createView(inflater, container)
        layout.findViewById<FrameLayout>(ExpandableIds.contentContainer).addView(view)
        setContentView(layout)
        layout.findViewById<Button>(ExpandableIds.btnDone).setOnClickListener {
            onClick(this, DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }
        // Dialog lookups work only after setContentView; the title row is hidden when the title is
        // null or blank.
        findViewById<TextView>(ExpandableIds.tvTitle)!!.text = title
        ViewUtils.setGone(findViewById<TextView>(ExpandableIds.tvTitle)!!, title.isNullOrBlank())
        // Without doneText the button keeps the layout's label.
        if (doneText != null) {
            findViewById<Button>(ExpandableIds.btnDone)!!.text = doneText
        }
    }

    /**
     * Runs inside buildLayout, so it can rely only on subclass state set before buildLayout is
     * called; the returned view is added to parent.
     */
    protected abstract fun createView(inflater: LayoutInflater, parent: ViewGroup): View

    override abstract fun onClick(dialog: DialogInterface, which: Int)
}
