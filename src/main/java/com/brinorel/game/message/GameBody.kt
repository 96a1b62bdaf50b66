package com.brinorel.game.message

import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameData
import com.brinorel.data.model.live.response.LiveEventFuncDto.ReceiveGameEvent.ReceiveGameBody.ReceiveGameEventType
import com.brinorel.data.model.live.response.LiveEventFuncDto.SendGameEvent.SendGameBodyDto
import com.google.gson.Gson
import com.brinorel.live.game.model.GameDescriptor
import com.brinorel.live.game.model.GameInvitation

/**
 * Reads a private game's signalling data (the game its id names, and a member's message about it) and writes the
 * performer's: an invitation, acceptance or decline goes out under the event name the signalling's own game
 * events carry.
 */
class GameBody {

    fun toGameDescriptor(data: ReceiveGameData?): GameDescriptor? = when (data?.gameId) {
        TRUTH_OR_DARE_ID -> GameDescriptor.TruthOrDare
        else -> null
    }

    fun toGameInvitation(data: ReceiveGameData?): GameInvitation? =
        toGameDescriptor(data)?.let { GameInvitation.ReceivedInvitation(it, data?.memberNick, data?.message) }

    fun toRequest(event: ReceiveGameEventType, game: GameDescriptor, memberNick: String?): SendGameBodyDto =
        SendGameBodyDto(gson.toJsonTree(event).asString, gson.toJsonTree(ReceiveGameData(gameIdOf(game), memberNick)))

    private fun gameIdOf(game: GameDescriptor): String? = if (game.titleRes == GameDescriptor.TruthOrDare.titleRes) TRUTH_OR_DARE_ID else null

    companion object {
        private val gson = Gson()

        const val TRUTH_OR_DARE_ID = "truthOrDare"
    }
}
