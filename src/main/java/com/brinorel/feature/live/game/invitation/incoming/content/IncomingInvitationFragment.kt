package com.brinorel.feature.live.game.invitation.incoming.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brinorel.App
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.feature.live.streaming.LiveStreamingUi
import com.brinorel.game.message.GameBody
import com.brinorel.live.dispatch.LiveEventSource
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.game.navigation.GameInvitationNavigator
import com.brinorel.modelcenter.R
import javax.inject.Inject

/**
 * Shows a member's game invitation in the live screen's game panel: the game's title, how it works and the
 * member. Play sends the acceptance through the live signalling, closes the panel and starts the game on the
 * screen; decline opens the decline panel.
 */
class IncomingInvitationFragment : Fragment() {

    @Inject
    lateinit var navigator: GameInvitationNavigator

    @Inject
    lateinit var liveEventSource: LiveEventSource

    @Inject
    lateinit var gameBody: GameBody

    val game: GameDescriptor get() = requireArguments().getParcelable("game")!!

    val user: String? get() = requireArguments().getString("user")

    override fun onCreate(savedInstanceState: Bundle?) {
        App.AppComponentProvider.component().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_game_incoming_invitation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tvGameTitle).setText(game.titleRes)
        view.findViewById<TextView>(R.id.tvGameDescription).setText(game.descriptionRes)
        view.findViewById<TextView>(R.id.tvGameMember).text = getString(R.string.private_game_incoming_member, user.orEmpty())
        view.findViewById<View>(R.id.btnAccept).setOnClickListener {
            liveEventSource.sendGameEvent(gameBody.toRequest(ReceiveGameEventType.PRIVATE_GAMES_INVITATION_ACCEPTED, game, user))
            navigator.popIncomingInvitation(parentFragmentManager)
            (activity as? LiveStreamingUi)?.onGameStarted()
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
