package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto

/** Tells the live server about the stream that is being sent (SET_STREAM_INFO). */
class SetStreamInfoFuncRequestDto(
    val data: Array<StreamInfoData>,
) : LiveEventFuncDto(
    event = LiveEventDto.Event.CALL,
    name = LiveEventFuncDto.FuncName.SET_STREAM_INFO,
)
