package com.brinorel.feature.live.game.invitation.send

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brinorel.App
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.game.message.GameBody
import com.brinorel.live.dispatch.LiveEventSource
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.game.navigation.GameInvitationNavigator
import com.brinorel.modelcenter.R
import javax.inject.Inject

/**
 * Lets the performer invite the live show's members to a game: its title and how it works; invite sends the
 * invitation through the live signalling and closes the panel, as does cancel without sending.
 */
class SendInvitationFragment : Fragment() {

    @Inject
    lateinit var navigator: GameInvitationNavigator

    @Inject
    lateinit var liveEventSource: LiveEventSource

    @Inject
    lateinit var gameBody: GameBody

    override fun onCreate(savedInstanceState: Bundle?) {
        App.AppComponentProvider.component().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_game_send_invitation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val game = requireArguments().getParcelable<GameDescriptor>("game")!!
        view.findViewById<TextView>(R.id.tvGameTitle).setText(game.titleRes)
        view.findViewById<TextView>(R.id.tvGameDescription).setText(game.descriptionRes)
        view.findViewById<View>(R.id.btnSendInvitation).setOnClickListener {
            liveEventSource.sendGameEvent(gameBody.toRequest(ReceiveGameEventType.PRIVATE_GAMES_INVITATION_REQUEST, game, null))
            navigator.popSendInvitation(parentFragmentManager)
        }
        view.findViewById<View>(R.id.btnCancel).setOnClickListener { navigator.popSendInvitation(parentFragmentManager) }
    }

    companion object {
        fun newInstance(game: GameDescriptor): SendInvitationFragment =
            SendInvitationFragment().apply {
                arguments = Bundle().apply { putParcelable("game", game) }
            }
    }
}
