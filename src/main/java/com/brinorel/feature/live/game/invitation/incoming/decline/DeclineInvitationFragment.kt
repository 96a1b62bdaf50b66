package com.brinorel.feature.live.game.invitation.incoming.decline

import androidx.fragment.app.Fragment

/** Shown in the live screen's game panel when the performer declines a member's game invitation. */
class DeclineInvitationFragment : Fragment()
