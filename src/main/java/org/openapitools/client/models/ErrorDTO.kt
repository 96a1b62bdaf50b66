/*
 * An error's code and message; Gson leaves absent ones null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class ErrorDTO(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("message")
    val message: String? = null
)
