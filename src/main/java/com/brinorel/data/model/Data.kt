/*
 * Gson fills the single boolean from the JSON field "success".
 */
package com.brinorel.data.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("success")
    val success: Boolean
)
