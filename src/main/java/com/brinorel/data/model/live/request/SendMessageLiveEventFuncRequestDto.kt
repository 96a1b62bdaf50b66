package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto

/** A chat line from the performer (SEND_LINE). */
class SendMessageLiveEventFuncRequestDto(
    val data: List<LiveEventFuncDto.SendMessageDto>,
) : LiveEventFuncDto(
    event = LiveEventDto.Event.CALL,
    name = LiveEventFuncDto.FuncName.SEND_LINE,
)
