package com.brinorel.game.message

import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameData
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.game.model.GameInvitation

/** Reads a private game's signalling data: the game its id names, and a member's message about it. */
class GameBody {

    fun toGameDescriptor(data: ReceiveGameData?): GameDescriptor? = when (data?.gameId) {
        TRUTH_OR_DARE_ID -> GameDescriptor.TruthOrDare
        else -> null
    }

    fun toGameInvitation(data: ReceiveGameData?): GameInvitation? =
        toGameDescriptor(data)?.let { GameInvitation.ReceivedInvitation(it, data?.memberNick, data?.message) }

    companion object {
        const val TRUTH_OR_DARE_ID = "truthOrDare"
    }
}
