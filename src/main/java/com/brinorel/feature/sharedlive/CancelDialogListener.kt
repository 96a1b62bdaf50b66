package com.brinorel.feature.sharedlive

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Click listener used inside the incoming video call dialog to decline the call prompt.
 *
 * @param dialog The bottom sheet dialog to be cancelled when this listener is triggered.
 */
internal class CancelDialogListener(private val dialog: BottomSheetDialog) : View.OnClickListener {

    /**
     * Called when the user taps the associated button.
     *
     * Cancels the dialog, which also triggers the dialog's cancel listener.
     */
    override fun onClick(v: View) {
        // Cancel is used instead of dismiss so the dialog's cancel listener runs, which is how the
        // activity learns the call was declined.
        dialog.cancel()
    }
}
