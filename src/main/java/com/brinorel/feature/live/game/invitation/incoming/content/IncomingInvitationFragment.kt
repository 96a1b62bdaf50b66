package com.brinorel.feature.live.game.invitation.incoming.content

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brinorel.App
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.feature.live.game.invitation.GamePanelFragment
import com.brinorel.feature.live.streaming.LiveStreamingConnector.LiveStreamingEvent
import com.brinorel.feature.live.streaming.LiveStreamingUi
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.modelcenter.R

/**
 * Shows a member's game invitation in the live screen's game panel: the game's title, how it works and the
 * member. Play sends the acceptance through the live signalling, closes the panel and starts the game on the
 * screen, which is locked to it while it runs; decline opens the decline panel.
 */
class IncomingInvitationFragment : GamePanelFragment(R.layout.fragment_game_incoming_invitation) {

    val game: GameDescriptor get() = requireArguments().getParcelable("game")!!

    val user: String? get() = requireArguments().getString("user")

    override fun inject() = App.AppComponentProvider.component().inject(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvGameTitle).setText(game.titleRes)
        view.findViewById<TextView>(R.id.tvGameDescription).setText(game.descriptionRes)
        view.findViewById<TextView>(R.id.tvGameMember).text = getString(R.string.private_game_incoming_member, user.orEmpty())
        view.findViewById<View>(R.id.btnAccept).setOnClickListener {
            send(ReceiveGameEventType.PRIVATE_GAMES_INVITATION_ACCEPTED, game, user)
            navigator.popIncomingInvitation(parentFragmentManager)
            (activity as? LiveStreamingUi)?.onGameStarted()
            closed(LiveStreamingEvent.GameEvents.GameLocked)
        }
        view.findViewById<View>(R.id.btnDecline).setOnClickListener { navigator.showIncomingDecline(parentFragmentManager, id) }
    }

    companion object {
        fun newInstance(game: GameDescriptor, user: String?): IncomingInvitationFragment =
            IncomingInvitationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("game", game)
                    putString("user", user)
                }
            }
    }
}
