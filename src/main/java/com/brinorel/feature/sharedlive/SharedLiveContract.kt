/*
 * The contract the shared live screen calls on its presenter: lifecycle, navigation, chat, and
 * invitation handling, each keyed by the invitation's share id.
 */
package com.brinorel.feature.sharedlive

import com.brinorel.core.presenter.PresenterCallbacks
import com.brinorel.feature.sharedlive.model.SharingInvitationDto

interface SharedLiveContract {

    interface Presenter : PresenterCallbacks {
        /**
         * SharedLivePresenter only stores this flag for isActive and does not read it itself.
         */
        fun setActive(active: Boolean)
        fun isActive(): Boolean
        fun startLive()
        fun endLive()
        fun removeParticipant()
        fun onBackPressed()
        fun onCloseClicked()
        fun onBackClicked()
        fun onStreamClicked()
        fun sendMessage(message: String)
        fun onInviteCancelled()
        fun acceptCall()
        fun acceptSharing(invitation: SharingInvitationDto)
        fun declineSharing(invitation: SharingInvitationDto)
    }
}
