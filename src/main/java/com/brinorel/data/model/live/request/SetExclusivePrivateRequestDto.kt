package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto

/** Makes the next private show exclusive (data[0] true) or not. */
class SetExclusivePrivateRequestDto(val data: Array<Boolean>) {
    val event: LiveEventDto.Event = LiveEventDto.Event.CALL
    val funcName: String = "setExclusivePrivate"
}
