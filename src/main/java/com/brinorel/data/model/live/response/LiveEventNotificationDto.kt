/*
 * Gson models for the live notification call. The base class keeps the call's data items. The
 * nested subclasses add no fields and differ only by class, one per NotificationType, so code
 * holding one can branch on its class alone. Each subclass gives every constructor argument a
 * default, so Kotlin also emits a no-argument constructor for it. Gson builds through that
 * constructor and leaves data empty rather than null when the JSON has none.
 */
package com.brinorel.data.model.live.response

import com.google.gson.annotations.SerializedName

/**
 * A notification call (funcName NOTIFICATION): the type of its first data item says which one;
 * the pinned-message notifications carry the message's id, body and order in their payload.
 */
open class LiveEventNotificationDto(
    event: Event?,
    funcName: LiveEventFuncDto.FuncName?,
    debug: LiveDebugDto?,
    @SerializedName("data") val data: List<Item>,
    id: String?
) : LiveEventFuncDto(event, funcName, debug, id) {

    enum class NotificationType {
        MESSAGE_DELETED,
        PIN_MESSAGE,
        UNPIN_MESSAGE,
        UPDATE_PIN_ORDER
    }

    /**
     * One shape serves all four types: every field defaults to null and stays null when the JSON
     * lacks it.
     */
    class Payload(
        @SerializedName("id") val id: String? = null,
        @SerializedName("ids") val ids: List<String>? = null,
        @SerializedName("body") val body: String? = null,
        @SerializedName("userNick") val userNick: String? = null,
        @SerializedName("order") val order: List<String>? = null
    )

    class Item(
        @SerializedName("type") val type: NotificationType? = null,
        @SerializedName("payload") val payload: Payload? = null
    )

    /** Read first, only for the type of the first data item. */
    class LiveEventNotificationDataTypeDto(
        event: Event? = null,
        funcName: LiveEventFuncDto.FuncName? = null,
        debug: LiveDebugDto? = null,
        data: List<Item> = emptyList(),
        id: String? = null
    ) : LiveEventNotificationDto(event, funcName, debug, data, id)

    class MessageDeleted(
        event: Event? = null,
        funcName: LiveEventFuncDto.FuncName? = null,
        debug: LiveDebugDto? = null,
        data: List<Item> = emptyList(),
        id: String? = null
    ) : LiveEventNotificationDto(event, funcName, debug, data, id)

    class PinMessage(
        event: Event? = null,
        funcName: LiveEventFuncDto.FuncName? = null,
        debug: LiveDebugDto? = null,
        data: List<Item> = emptyList(),
        id: String? = null
    ) : LiveEventNotificationDto(event, funcName, debug, data, id)

    class UnpinMessage(
        event: Event? = null,
        funcName: LiveEventFuncDto.FuncName? = null,
        debug: LiveDebugDto? = null,
        data: List<Item> = emptyList(),
        id: String? = null
    ) : LiveEventNotificationDto(event, funcName, debug, data, id)

    class UpdatePinOrder(
        event: Event? = null,
        funcName: LiveEventFuncDto.FuncName? = null,
        debug: LiveDebugDto? = null,
        data: List<Item> = emptyList(),
        id: String? = null
    ) : LiveEventNotificationDto(event, funcName, debug, data, id)
}
