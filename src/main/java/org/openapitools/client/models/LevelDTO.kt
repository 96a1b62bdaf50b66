/*
 * Holds one level record that Gson reads or writes as JSON, with each nullable property bound to
 * its annotated key.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

data class LevelDTO (

    @SerializedName("id")
    val id: kotlin.Int? = null,

    @SerializedName("name")
    val name: kotlin.String? = null,

    @SerializedName("threshold")
    val threshold: kotlin.Double? = null,

    @SerializedName("share")
    val share: kotlin.Float? = null

)
