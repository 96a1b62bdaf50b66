/*
 * Builds a fixed close request: a CALL event with function name closeRequest, whose data holds
 * only the close-application command.
 */
package com.brinorel.data.model.live.request

import com.brinorel.data.model.live.response.LiveEventDto

class CloseRequestDto {

    companion object {
        const val CLOSE_REQUEST_FUNC_NAME = "closeRequest"
        const val CLOSE_APPLICATION_COMMAND = "CloseApplicationCommand"
    }

    val event: LiveEventDto.Event
    val funcName: String
    val data: Array<String>

    /**
     * Every instance gets these same values, since the constructor takes no arguments.
     */
    init {
        event = LiveEventDto.Event.CALL
        funcName = CLOSE_REQUEST_FUNC_NAME
        data = arrayOf(CLOSE_APPLICATION_COMMAND)
    }

}
