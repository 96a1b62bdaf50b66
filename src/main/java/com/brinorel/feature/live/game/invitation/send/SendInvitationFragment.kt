/*
 * Built through newInstance, which stores the game in the arguments; onViewCreated reads it back,
 * fills the title and description and wires both buttons. Either button pops the send panel
 * through the navigator and then posts GameCancelled on the live screen's bus. Only invite first
 * sends the request, so the panel closes after the request has gone out.
 */
package com.brinorel.feature.live.game.invitation.send

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brinorel.App
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.feature.live.game.invitation.GamePanelFragment
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.modelcenter.R

/**
 * Lets the performer invite the live show's members to a game: its title and how it works; invite sends the
 * invitation through the live signalling and closes the panel, as does cancel without sending.
 */
class SendInvitationFragment : GamePanelFragment(R.layout.fragment_game_send_invitation) {

    override fun inject() = App.AppComponentProvider.component().inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments come from newInstance; without a "game" entry, requireArguments or the !!
        // throws here.
        val game = requireArguments().getParcelable<GameDescriptor>("game")!!
        view.findViewById<TextView>(R.id.tvGameTitle).setText(game.titleRes)
        view.findViewById<TextView>(R.id.tvGameDescription).setText(game.descriptionRes)
        view.findViewById<View>(R.id.btnSendInvitation).setOnClickListener {
            // The member nick is null, so the request names no single member.
            send(ReceiveGameEventType.PRIVATE_GAMES_INVITATION_REQUEST, game, null)
            navigator.popSendInvitation(parentFragmentManager)
            closed(LiveStreamingEvent.GameEvents.GameCancelled)
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener {
            navigator.popSendInvitation(parentFragmentManager)
            closed(LiveStreamingEvent.GameEvents.GameCancelled)
        }
    }

    companion object {
        fun newInstance(game: GameDescriptor): SendInvitationFragment =
            SendInvitationFragment().apply {
                arguments = Bundle().apply { putParcelable("game", game) }
            }
    }
}
