/*
 * Request pairing a name with an event; Gson writes the only event constant as
 * connectSharedObject.
 */
package com.brinorel.data.model.live.request

import com.google.gson.annotations.SerializedName

data class EventRequestDto(
    val event: Event,
    val name: String,
) {
    enum class Event {
        @SerializedName("connectSharedObject")
        CONNECT_SHARED_OBJECT,

    }
}
