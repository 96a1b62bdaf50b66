package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto

/** Sets the show's category; data holds the status's name and the brand. */
class StatusChangeLiveEventFuncRequestDto(
    event: LiveEventDto.Event,
    funcName: LiveEventFuncDto.FuncName,
    val data: Array<String>,
) : LiveEventFuncDto(event = event, name = funcName)
