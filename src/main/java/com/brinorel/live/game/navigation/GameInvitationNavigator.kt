/*
 * Moves between the game invitation screens using fragment transactions. Each screen's tag string
 * is also its back-stack entry name, so the screen can later be popped by that name. Every show
 * method slides the new fragment in from the right, replaces the container's content and records
 * itself on the back stack; the pop methods remove it again. Showing an incoming invitation first
 * closes any open send screen.
 */
package com.brinorel.live.game.navigation

import androidx.fragment.app.FragmentManager
import com.brinorel.feature.live.game.invitation.incoming.content.IncomingInvitationFragment
import com.brinorel.feature.live.game.invitation.incoming.decline.DeclineInvitationFragment
import com.brinorel.feature.live.game.invitation.send.SendInvitationFragment
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.modelcenter.R

class GameInvitationNavigator {

    fun popIncomingInvitation(fragmentManager: FragmentManager) {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the named entry itself is removed along with
        // everything above it. This pop is queued, not run at once.
        fragmentManager.popBackStack("INCOMING_GAME_INVITATION", 1)
    }

    fun popSendInvitation(fragmentManager: FragmentManager) {
        fragmentManager.popBackStack("SEND_GAME_INVITATION", 1)
    }

    fun showIncomingDecline(fragmentManager: FragmentManager, containerId: Int) {
        fragmentManager.beginTransaction().apply {
            // The first two animations play when moving forward; the last two play when the back
            // stack is popped and slide the other way.
            setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            replace(
                containerId,
                DeclineInvitationFragment(),
                "INCOMING_GAME_DECLINE"
            )
            addToBackStack("INCOMING_GAME_DECLINE")
            commit()
        }
    }

    fun showIncomingInvitation(fragmentManager: FragmentManager, containerId: Int, game: GameDescriptor, user: String?) {
        // The synchronous pop removes the send screen before the new replace is queued; without it
        // the send entry would stay beneath the incoming one on the back stack.
        fragmentManager.findFragmentByTag("SEND_GAME_INVITATION")?.also {
            fragmentManager.popBackStackImmediate("SEND_GAME_INVITATION", 1)
        }
        fragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            replace(
                containerId,
                IncomingInvitationFragment.newInstance(game, user),
                "INCOMING_GAME_INVITATION"
            )
            addToBackStack("INCOMING_GAME_INVITATION")
            commit()
        }
    }

    fun showSendInvitation(fragmentManager: FragmentManager, containerId: Int, game: GameDescriptor) {
        fragmentManager.beginTransaction().apply {
            setCustomAnimations(
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right
            )
            replace(containerId, SendInvitationFragment.newInstance(game), "SEND_GAME_INVITATION")
            addToBackStack("SEND_GAME_INVITATION")
            commit()
        }
    }
}
