/*
 * Body of the auth/password-reset POST, with the address nested under data.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class ForgottenPasswordRequestDTO(
    @SerializedName("data")
    val `data`: ForgottenPasswordRequestDataDTO? = null
)
