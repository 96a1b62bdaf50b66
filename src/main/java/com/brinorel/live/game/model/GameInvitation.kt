/*
 * Sealed set of invitation kinds: received, sent or simple. Each passes a game descriptor and an
 * optional title to the base, which keeps only the title as a property.
 */
package com.brinorel.live.game.model

sealed class GameInvitation(
    game: GameDescriptor,
    val title: String?
) {
    class ReceivedInvitation(
        game: GameDescriptor,
        title: String?,
        val message: String?
    ) : GameInvitation(game, title)

    class SentInvitation(
        game: GameDescriptor,
        title: String?,
        val message: String?
    ) : GameInvitation(game, title)

    class SimpleInvitation(
        game: GameDescriptor,
        title: String?
    ) : GameInvitation(game, title)
}
