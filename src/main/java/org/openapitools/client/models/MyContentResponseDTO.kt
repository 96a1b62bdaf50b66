package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * Wraps one T under data; Gson needs the parameterized type to read T.
 */
data class MyContentResponseDTO<T>(
    @SerializedName("data")
    val data: T? = null
)
