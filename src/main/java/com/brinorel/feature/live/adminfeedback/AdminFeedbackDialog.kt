/*
 * Shows an admin note in a dialog whose content sits inside a FrameLayout the fragment creates, so
 * the inner layout can be swapped. bindFeedback stores the layout and the note. If the view
 * already exists, it replaces the content and fades it in; otherwise onCreateView later inflates
 * whatever was stored. Every dismissal calls the close listener from onDismiss.
 */
package com.brinorel.feature.live.adminfeedback

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brinorel.modelcenter.R

/** Shows an admin's note over the live show; closing it tells the screen (setOnCloseListener). */
class AdminFeedbackDialog : DialogFragment() {

    /**
     * Used until bindFeedback supplies a different layout.
     */
    private var layoutId = R.layout.dialog_admin_feedback
    private var feedback: AdminFeedbackData? = null
    /**
     * Empty by default so that onDismiss can call it without a null check.
     */
    private var onClose: () -> Unit = {}

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    /**
     * False while no dialog exists, because the safe call then yields null.
     */
    fun isFeedbackShowing(): Boolean = dialog?.isShowing == true

    /** The layout for the screen's orientation and the note; a showing dialog is redrawn with them. */
    fun bindFeedback(layout: Int, data: AdminFeedbackData, animate: Boolean) {
        layoutId = layout
        feedback = data
        (view as? ViewGroup)?.let { root ->
            root.removeAllViews()
            root.addView(inflateContent(LayoutInflater.from(root.context), root))
            // With animate set, the content starts invisible and fades in; without it, the fade
            // starts from the current opacity.
            if (animate) root.alpha = 0f
            root.animate().alpha(1f)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        android.widget.FrameLayout(inflater.context).apply { addView(inflateContent(inflater, this)) }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on any dismissal, not only the OK button, after the framework's own handling.
        onClose()
    }

    private fun inflateContent(inflater: LayoutInflater, parent: ViewGroup): View =
        inflater.inflate(layoutId, parent, false).apply {
            // Each view is optional in the layout and is skipped by the safe call when absent;
            // with no feedback stored, the texts are empty.
            findViewById<TextView>(R.id.tvSender)?.text = feedback?.senderName
            findViewById<TextView>(R.id.tvMessage)?.text = feedback?.message
            findViewById<View>(R.id.btnOk)?.setOnClickListener { dismiss() }
        }
}
