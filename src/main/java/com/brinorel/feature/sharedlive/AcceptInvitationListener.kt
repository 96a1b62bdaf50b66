package com.brinorel.feature.sharedlive

import android.view.View
import com.brinorel.feature.sharedlive.model.SharedLiveEventVM
import com.brinorel.logger.sysmon.SharedLiveEvent
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Handles user interaction when accepting a shared-live invitation.
 *
 * This click listener:
 * - Notifies the presenter that the user has accepted the invitation
 * - Logs the accept action through the application’s shared-live logger
 * - Dismisses the invitation [BottomSheetDialog]
 *
 * It is attached to the “Accept” button in the invitation UI.
 *
 * @param dialog The bottom sheet dialog displaying the invitation UI.
 * @param activity Reference to the current [SharedLiveActivity].
 * @param invitation The sharing invitation event model.
 */
internal class AcceptInvitationListener(
    private val dialog: BottomSheetDialog,
    private val activity: SharedLiveActivity,
    private val invitation: SharedLiveEventVM.OnSharingInvitation,
) : View.OnClickListener {

    /**
     * Called when the user taps the "Accept" button.
     *
     * Workflow:
     * 1. Triggers presenter logic to accept the sharing request.
     * 2. Logs the event for analytics.
     * 3. Closes the bottom-sheet dialog.
     */
    override fun onClick(v: View) {
        // The presenter is told before the dialog closes, so the accept is sent even if dismissal
        // changes state.
        activity.presenter.acceptSharing(invitation.data)
        // The accepted event is logged after the presenter call.
        activity.sharedLiveLogger.logSimpleEvent(SharedLiveEvent.INVITATION_ACCEPTED)
        // Dismiss, not cancel, is used, so no cancel listener on the dialog runs.
        dialog.dismiss()
    }
}
