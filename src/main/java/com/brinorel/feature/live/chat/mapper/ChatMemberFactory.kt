/*
 * Builds a chat member view model from a nick and optional loyalty data, taking the level from the
 * loyalty mapper.
 */
package com.brinorel.feature.live.chat.mapper

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto
import com.brinorel.ui.visibility.LoyaltyMapper

class ChatMemberFactory(private val loyaltyMapper: LoyaltyMapper) {

    fun create(
            userNick: String,
            data: LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.LoyaltyData?
    ): ChatMemberVM {
        // New members always start unmuted and unblocked, whatever the loyalty data holds.
        return ChatMemberVM(
                userNick = userNick,
                level = loyaltyMapper.map(data).level,
                muted = false,
                blocked = false
        )
    }
}
