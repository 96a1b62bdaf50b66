package com.brinorel.domain.live.usecase.model

import com.brinorel.data.model.live.response.LiveEventFuncDto.LiveStatus
import com.brinorel.data.model.live.response.LiveEventSharedObjectDto.LiveEventUserSharedObjectDto.UserWithSessionIdDto

/** The live status and the watchers that go with it (the private session's in a private show). */
data class LiveStatusWithUsers(val liveStatus: LiveStatus, val users: List<UserWithSessionIdDto>) {
    fun users(): List<UserWithSessionIdDto> = users
}
