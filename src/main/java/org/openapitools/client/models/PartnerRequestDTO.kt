/*
 * Names the partner a new thread is opened with. Every field is optional and defaults to null.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The partner a new thread is opened with.
 */
data class PartnerRequestDTO(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("type")
    val type: Type? = null
) {
    /**
     * Has the same wire strings as PartnerDTO.Type but is a separate enum, so values must be
     * mapped between the two.
     */
    enum class Type(val value: String) {
        @SerializedName("member") MEMBER("member"),
        @SerializedName("performer") PERFORMER("performer")
    }
}
