/*
 * Request that fixes the parent's event to CALL and its name to BAN_MEMBER, passing the given
 * strings as data.
 */
package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto

class BanMemberLiveEventFuncRequestDto(
    val data: List<String>,
) : LiveEventFuncDto(
    event = LiveEventDto.Event.CALL,
    name = LiveEventFuncDto.FuncName.BAN_MEMBER,
)
