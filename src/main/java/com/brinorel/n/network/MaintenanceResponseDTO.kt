/*
 * Gson model of a maintenance reply, with an optional error list and an optional retry time.
 */
package com.brinorel.n.network

import com.google.gson.annotations.SerializedName
import org.openapitools.client.models.ErrorDTO
import org.threeten.bp.OffsetDateTime

data class MaintenanceResponseDTO(

  @SerializedName("errors")
  val errors: List<ErrorDTO>? = null,

  @SerializedName("retryAt")
  val retryAt: OffsetDateTime? = null,
)
