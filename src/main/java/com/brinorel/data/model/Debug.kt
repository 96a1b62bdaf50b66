/*
 * Gson maps the debug text and a list of untyped console entries.
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class Debug(
    @SerializedName("debug")
    val debug: String,
    @SerializedName("debugConsoleData")
    val debugConsoleData: List<Any>
)
