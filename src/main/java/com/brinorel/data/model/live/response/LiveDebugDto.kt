package com.brinorel.data.model.live.response

import com.google.gson.annotations.SerializedName

/** The live server's debug block, sent beside an event; the app only passes it on. */
class LiveDebugDto(
    @SerializedName("time") val time: String? = null,
    @SerializedName("node") val node: String? = null
)
