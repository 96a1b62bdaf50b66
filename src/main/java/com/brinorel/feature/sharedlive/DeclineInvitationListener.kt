package com.brinorel.feature.sharedlive

import android.view.View
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.logger.sysmon.SharedLiveEvent
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Handles user interaction when declining a shared-live invitation.
 *
 * This listener:
 * - Notifies the presenter that the user declined the invitation.
 * - Logs the decline event through the app’s shared-live analytics logger.
 * - Dismisses the bottom sheet dialog.
 *
 * Used inside [SharedLiveActivity] to respond to the "Decline" button.
 *
 * @param dialog The bottom-sheet dialog displaying the invitation UI.
 * @param activity Reference to the active [SharedLiveActivity].
 * @param invitation The invitation data model associated with this decline action.
 */
internal class DeclineInvitationListener(
    private val dialog: BottomSheetDialog,
    private val activity: SharedLiveActivity,
    private val invitation: SharedLiveEventVM.OnSharingInvitation,
) : View.OnClickListener {

    /**
     * Called when the user taps the "Decline" button.
     *
     * Workflow:
     * 1. Notifies the presenter that the invitation is declined.
     * 2. Logs an INVITATION_DECLINED event.
     * 3. Closes the invitation dialog.
     */
    override fun onClick(v: View) {
        // The presenter receives the invitation data before the dialog closes.
        activity.presenter.declineSharing(invitation.data)
        // The declined event is logged after the presenter call.
        activity.sharedLiveLogger.logSimpleEvent(SharedLiveEvent.INVITATION_DECLINED)
        // Dismiss is used, so a cancel listener would not run.
        dialog.dismiss()
    }
}
