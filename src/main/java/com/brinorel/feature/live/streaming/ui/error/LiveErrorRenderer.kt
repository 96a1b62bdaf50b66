/*
 * Builds a dialog from the handler's texts and tracks whether one is up through the shared
 * ErrorScreenState, so render calls made while a dialog shows are dropped, not queued.
 */
package com.brinorel.feature.live.streaming.ui.error

import android.app.Activity
import com.brinorel.image.ResourceProvider
import com.brinorel.modelcenter.R
import com.brinorel.ui.view.dialog.MessageDialog

/** Shows a live error as a dialog over the live screen, one at a time. */
class LiveErrorRenderer(
    private val handler: LiveErrorHandler,
    private val state: ErrorScreenState,
    private val resourceProvider: ResourceProvider,
) {
    fun render(activity: Activity, liveError: LiveError) {
        // Also returns for a finishing activity, so no dialog is opened on one that is already
        // closing.
        if (state.isShowing || activity.isFinishing) return
        val viewModel = handler.toViewModel(liveError)
        state.isShowing = true
        MessageDialog(
            context = activity,
            title = viewModel.title,
            message = viewModel.message,
            positiveText = resourceProvider.getString(R.string.alert_ok_button),
            showNegative = false,
        ).apply { setOnDismissListener { state.isShowing = false } }.show()
    }
}
