package com.brinorel.data.model.live.response

import com.google.gson.annotations.SerializedName

/**
 * One message of the live socket. Its subclasses are the function calls
 * ([LiveEventFuncDto]), the shared-object updates ([LiveEventSharedObjectDto]) and the rejection
 * ([LiveEventRejectDto]); LiveEventRequestBuilder reads a message into the one that fits.
 */
open class LiveEventDto(
    @SerializedName("event") val event: Event?,
    @SerializedName("debug") val debug: LiveDebugDto?,
    @SerializedName("id") val id: String?
) {

    enum class Event {
        @SerializedName("call")
        CALL,

        @SerializedName("accept")
        ACCEPT,

        @SerializedName("reject")
        REJECT,

        @SerializedName("updateSharedObject")
        UPDATE_SHARED_OBJECT,

        @SerializedName("socketConnectionClosed")
        SOCKET_CONNECTION_CLOSED
    }

    override fun toString(): String = "${javaClass.simpleName}(event=$event, id=$id)"
}
