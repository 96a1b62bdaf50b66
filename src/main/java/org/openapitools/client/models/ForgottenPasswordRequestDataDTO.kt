/*
 * The only field under data in a password reset request: the address.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class ForgottenPasswordRequestDataDTO(
    @SerializedName("email")
    val email: String? = null
)
