package com.brinorel.feature.live.chat.mapper

/** The live streaming screen names a chat row's model under this name. */
typealias ChatMessageViewModel = ChatMessage
