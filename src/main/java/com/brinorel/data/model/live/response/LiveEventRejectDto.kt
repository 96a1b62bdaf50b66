package com.brinorel.data.model.live.response

import com.google.gson.annotations.SerializedName

/** The server's refusal of a registration or a call, with its reason. */
class LiveEventRejectDto(
    event: Event?,
    debug: LiveDebugDto?,
    id: String?,
    @SerializedName("description") val description: String? = null
) : LiveEventDto(event, debug, id)
