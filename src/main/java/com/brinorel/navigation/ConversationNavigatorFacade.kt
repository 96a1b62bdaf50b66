package com.brinorel.navigation

import android.content.Context

/** Opens what a notification names: a picture or video, a messenger link, or a thread's conversation. */
interface ConversationNavigatorFacade {
    fun openImage(context: Context, url: String)

    fun openVideo(context: Context, url: String)

    fun openMessenger(context: Context, actionUrl: String, name: String)

    fun openConversation(context: Context, conversationId: Int, name: String)
}
