package com.brinorel.navigation

import android.content.Context

/**
 * Opens a conversation with a member, and the pictures and videos sent in one.
 */
interface ConversationNavigation {
    fun openConversationWithMember(context: Context, memberId: Int, memberNick: String)

    fun openConversationForMember(context: Context, memberId: Int, memberNick: String)

    fun openPictureUri(context: Context, uri: String)

    fun openVideoUri(context: Context, uri: String)
}
