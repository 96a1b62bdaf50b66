package com.brinorel.feature.live.watcherlist.model

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto

/** Turns a watcher of the live signalling's user list into the live screen's member. */
class WatcherMemberMapper {
    fun map(user: UserWithSessionIdDto): WatcherItem = WatcherItem(user.sessionId, user.userDto.userNick, user.userDto.loyaltyData)
}
