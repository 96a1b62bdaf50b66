/*
 * Holds a chat member whose nick and level stay fixed while muted and blocked can change.
 */
package com.brinorel.feature.live.chat.mapper

class ChatMemberVM(
        val userNick: String,
        val level: Int,
        var muted: Boolean = false,
        var blocked: Boolean = false
)
