package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto
import com.brinorel.data.model.live.response.LiveEventFuncDto

/** Unpins a chat message by its id: a notification sent to the admins and the performer. */
class UnpinMessageRequestDto(
    val data: List<FirstItem>,
) : LiveEventFuncDto(
    event = LiveEventDto.Event.CALL,
    name = LiveEventFuncDto.FuncName.SEND_NOTIFICATION,
) {
    class FirstItem(val body: Payload, val type: String, val recipientRole: List<String>)

    class Payload(val id: String)
}
