/*
 * Request that passes its nullable event, debug info and funcName to the parent, keeping only data
 * as its own field.
 */
package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveDebugDto
import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto

/**
 * The id argument becomes the parent's prefix.
 */
class PerfExitPrivateRequestDto(
    event: LiveEventDto.Event?,
    debug: LiveDebugDto?,
    funcName: LiveEventFuncDto.FuncName?,
    val data: List<String>?,
    id: String?
) : LiveEventFuncDto(
    event = event,
    debug = debug,
    name = funcName,
    prefix = id,
)
