package com.brinorel.feature.live.game.invitation.incoming.decline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brinorel.App
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.feature.live.game.invitation.incoming.content.IncomingInvitationFragment
import com.brinorel.game.message.GameBody
import com.brinorel.live.dispatch.LiveEventSource
import com.brinorel.live.game.navigation.GameInvitationNavigator
import com.brinorel.modelcenter.R
import javax.inject.Inject

/**
 * Shown in the live screen's game panel when the performer declines a member's game invitation (the incoming
 * panel under it names the game and the member): decline sends the decline through the live signalling and
 * closes both panels; back returns to the invitation.
 */
class DeclineInvitationFragment : Fragment() {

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
        inflater.inflate(R.layout.fragment_game_decline_invitation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val invitation = parentFragmentManager.findFragmentByTag("INCOMING_GAME_INVITATION") as IncomingInvitationFragment
        view.findViewById<TextView>(R.id.tvGameTitle).setText(invitation.game.titleRes)
        view.findViewById<TextView>(R.id.tvDeclineQuestion).text =
            getString(R.string.private_game_decline_question, invitation.user.orEmpty())
        view.findViewById<View>(R.id.btnDecline).setOnClickListener {
            liveEventSource.sendGameEvent(
                gameBody.toRequest(ReceiveGameEventType.PRIVATE_GAMES_INVITATION_DECLINED, invitation.game, invitation.user)
            )
            navigator.popIncomingInvitation(parentFragmentManager)
        }
        view.findViewById<View>(R.id.btnBack).setOnClickListener { parentFragmentManager.popBackStack() }
    }
}
