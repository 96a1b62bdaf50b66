package com.brinorel.feature.live.game.invitation.incoming.decline

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brinorel.App
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.feature.live.game.invitation.GamePanelFragment
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.game.invitation.incoming.content.IncomingInvitationFragment
import com.brinorel.modelcenter.R

/**
 * Shown in the live screen's game panel when the performer declines a member's game invitation (the incoming
 * panel under it names the game and the member): decline sends the decline through the live signalling and
 * closes both panels; back returns to the invitation.
 */
class DeclineInvitationFragment : GamePanelFragment(R.layout.fragment_game_decline_invitation) {

    override fun inject() = App.AppComponentProvider.component().inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val invitation = parentFragmentManager.findFragmentByTag("INCOMING_GAME_INVITATION") as IncomingInvitationFragment
        view.findViewById<TextView>(R.id.tvGameTitle).setText(invitation.game.titleRes)
        view.findViewById<TextView>(R.id.tvDeclineQuestion).text =
            getString(R.string.private_game_decline_question, invitation.user.orEmpty())
        view.findViewById<View>(R.id.btnDecline).setOnClickListener {
            send(ReceiveGameEventType.PRIVATE_GAMES_INVITATION_DECLINED, invitation.game, invitation.user)
            navigator.popIncomingInvitation(parentFragmentManager)
            closed(LiveStreamingEvent.GameEvents.GameCancelled)
        }
        view.findViewById<View>(R.id.btnBack).setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
