package com.brinorel.feature.live.game.invitation.incoming.content

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brinorel.live.game.model.GameDescriptor
import javax.inject.Inject
import com.brinorel.live.game.navigation.GameInvitationNavigator

/** Shows a member's game invitation in the live screen's game panel. */
class IncomingInvitationFragment : Fragment() {

    @Inject
    lateinit var navigator: GameInvitationNavigator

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
