/*
 * Request carrying an event, a function name and a list of message ids.
 */
package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto

class AcknowledgementRequestDto(
    val event: LiveEventDto.Event,
    val funcName: LiveEventFuncDto.FuncName,
    val data: List<IncomingMessageIdData>,
) {
    /**
     * Wraps one id so each list entry is an object holding it.
     */
    data class IncomingMessageIdData(
        val id: String
    )
}
