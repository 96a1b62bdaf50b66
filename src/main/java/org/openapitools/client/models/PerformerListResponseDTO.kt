/*
 * One page of performers, with meta describing the paging.
 */
package org.openapitools.client.models

import com.google.gson.annotations.SerializedName

/**
 * The backticks around data change nothing, and callers write .data.
 */
data class PerformerListResponseDTO(
    @SerializedName("data")
    val `data`: List<PerformerDTO>? = null,
    @SerializedName("meta")
    val meta: CursorMetaDTO? = null
)
