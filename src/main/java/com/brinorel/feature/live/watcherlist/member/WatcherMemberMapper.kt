package com.brinorel.feature.live.watcherlist.member

import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto
import com.brinorel.ui.visibility.LoyaltyMapper

/** Turns the signalling's watchers into the list's rows; in production with the member's loyalty level. */
class WatcherMemberMapper(private val loyaltyMapper: LoyaltyMapper) {

    fun mapMember(user: UserWithSessionIdDto): MemberVM = MemberVM(user.userDto.userNick, user.sessionId)

    fun mapProductionMember(user: UserWithSessionIdDto): MemberVM =
        MemberVM(user.userDto.userNick, user.sessionId, loyaltyMapper.map(user.userDto.loyaltyData).level)
}
