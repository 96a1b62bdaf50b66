package com.brinorel.feature.live.game.invitation.send

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brinorel.live.game.model.GameDescriptor

/** Lets the performer invite the live show's members to a game. */
class SendInvitationFragment : Fragment() {

    companion object {
        fun newInstance(game: GameDescriptor): SendInvitationFragment =
            SendInvitationFragment().apply {
                arguments = Bundle().apply { putParcelable("game", game) }
            }
    }
}
